package com.zendevo.zendevo.module.main;

import androidx.fragment.app.Fragment;

import com.zendevo.zendevo.MainActivity;

/**
 * Alerts tab of the main screen. MainActivity's message action bar calls deleteSelected and
 * markAsRead; each ends the selection and gives the bottom bar back.
 */
public class AlarmMessageFragment extends Fragment {

    /** True when the tab was opened by a click on it, false when an intent opened it. */
    public static boolean openedByTab;

    public void deleteSelected() {
        endSelection();
    }

    public void markAsRead() {
        endSelection();
    }

    private void endSelection() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideMessageLayout();
        }
    }
}
