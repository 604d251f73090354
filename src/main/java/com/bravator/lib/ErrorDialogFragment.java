package com.bravator.lib;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ErrorDialogFragment extends DialogFragment
{

	private Dialog mDialog = null;

	public ErrorDialogFragment()
	{
		super();
	}

	public void setDialog(Dialog dialog)
	{
		mDialog = dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Call setDialog before showing. mDialog is not saved, so a recreated fragment returns
		// null.
		return mDialog;
	}
}
