package com.zendevo.zendevo.module.main;

import androidx.fragment.app.Fragment;

/**
 * Mine tab of the main screen.
 */
public class MineFragment extends Fragment {
}
