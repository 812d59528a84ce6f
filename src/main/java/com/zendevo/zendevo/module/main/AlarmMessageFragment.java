/*
 * Shows the account's alarm messages from the cloud and runs bulk delete and mark-as-read on the
 * rows the user ticks. onResume refetches the whole list and replaces the messages list, while the
 * long-press and click listeners drive the adapter's selection and MainActivity's action bar.
 * deleteSelected and markAsRead both go through send, which fires the request and ends the
 * selection at once. The local rows are edited only when the cloud answers with success.
 */
package com.zendevo.zendevo.module.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.entity.AlarmMessage;
import com.zendevo.zendevo.module.message.adapter.AlarmMessageAdapter;
import com.zendevo.zendevo.request.DeleteAlarmMessagesRequest;
import com.zendevo.zendevo.request.GetAlarmMessagesRequest;
import com.zendevo.zendevo.request.ReadAlarmMessagesRequest;
import com.xvimtech.XvimSmart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Alerts tab of the main screen: the account's alarm messages, loaded each time the tab is shown.
 * A long press starts a selection in MainActivity's message action bar, whose buttons call
 * deleteSelected and markAsRead; each sends the ticked ids, ends the selection and gives the
 * bottom bar back. The rows change when the cloud accepts; a refusal shows the request-failed tip.
 */
public class AlarmMessageFragment extends Fragment {

    /** True when the tab was opened by a click on it, false when an intent opened it. */
    public static boolean openedByTab;

    /**
     * Shared with the adapter, which renders it; changes made here show after
     * notifyDataSetChanged.
     */
    private final List<AlarmMessage> messages = new ArrayList<>();
    private AlarmMessageAdapter adapter;
    private ListView listView;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm_message, container, false);
        listView = view.findViewById(R.id.lv_alarm_message);
        emptyView = view.findViewById(R.id.tv_alarm_empty);
        adapter = new AlarmMessageAdapter(getContext(), messages);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener((parent, row, position, id) -> {
            // Only the first long press starts a selection and shows the bar; returning true
            // consumes every long press, so the item click does not also fire and tick the row.
            if (!adapter.isSelecting()) {
                adapter.setSelecting(true);
                ((MainActivity) getActivity()).showMessageLayout();
            }
            return true;
        });
        listView.setOnItemClickListener((parent, row, position, id) -> {
            if (adapter.isSelecting()) {
                // Each tap in selection mode toggles one row, and the action buttons are enabled
                // only while at least one row is ticked.
                adapter.toggle(position);
                ((MainActivity) getActivity()).setMessageButtonsEnabled(!adapter.getTickedIds().isEmpty());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object data) {
                messages.clear();
                // Replaced in full on each resume, so the list mirrors the cloud after every
                // return to the tab.
                messages.addAll((List<AlarmMessage>) data);
                adapter.notifyDataSetChanged();
                // Set only after a load succeeds, so the empty text does not appear before the
                // answer arrives.
                listView.setEmptyView(emptyView);
            }

            @Override
            public void onFailure(Request request, int errorCode, String message) {
                // On failure the previous rows stay as they were.
                ToastUtil.showToast(R.string.request_failed);
            }
        }, new GetAlarmMessagesRequest()).build());
    }

    public void deleteSelected() {
        // Read before send ends the selection; the same list serves for the request and later
        // picks the rows to change.
        final List<Integer> ids = adapter.getTickedIds();
        send(new DeleteAlarmMessagesRequest(ids), () -> {
            // Walks backwards so a removal does not shift the rows still to be checked, e.g.
            // removing index 2 leaves indexes 0 and 1 where they were.
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (ids.contains(messages.get(i).id)) {
                    messages.remove(i);
                }
            }
        });
    }

    public void markAsRead() {
        final List<Integer> ids = adapter.getTickedIds();
        send(new ReadAlarmMessagesRequest(ids), () -> {
            for (AlarmMessage message : messages) {
                // The OR keeps read rows read: a ticked row becomes read, and an unticked one
                // keeps its value.
                message.read |= ids.contains(message.id);
            }
        });
    }

    /** Sends the action for the ticked rows and ends the selection; onAccepted changes the rows. */
    private void send(Request action, final Runnable onAccepted) {
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object data) {
                onAccepted.run();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Request request, int errorCode, String message) {
                ToastUtil.showToast(R.string.request_failed);
            }
        }, action).build());
        // Runs right after the request goes out, not after the answer, so the selection ends even
        // if the cloud later refuses.
        adapter.setSelecting(false);
        // A detached fragment has no activity and fails the check, as does any other host, so the
        // bar is left alone.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideMessageLayout();
        }
    }
}
