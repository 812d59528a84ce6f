/*
 * Bare base activity: onCreate calls the subclass hook after the platform's onCreate, and
 * onDestroy calls the other hook before the platform tears down; no dialog or helpers are set up.
 */
package com.zendevo.zendevo.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the Wi-Fi and guide steps of the add-device flow.
 *
 * Hooks (protected no-ops): onCreateContent() runs at the end of onCreate, onDestroyContent() at
 * the start of onDestroy.
 */
public class BaseActivity2 extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		onCreateContent();
	}

	@Override
	protected void onDestroy()
	{
		onDestroyContent();
		super.onDestroy();
	}

	protected void onCreateContent()
	{
	}

	protected void onDestroyContent()
	{
	}
}
