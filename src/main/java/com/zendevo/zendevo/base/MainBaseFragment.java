package com.zendevo.zendevo.base;

import androidx.fragment.app.Fragment;

/** Base of the app's fragments. */
public class MainBaseFragment extends Fragment
{
}
