package com.zendevo.zendevo.module.main;

import androidx.fragment.app.Fragment;

/**
 * Smart tab of the main screen (its button is hidden; an intent with toSmart opens it).
 */
public class NewSmartFragment extends Fragment {
}
