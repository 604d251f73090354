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
		// Call setDialog before showing. mDialog is not saved, so a fragment recreated after a
		// rotation has none and shows nothing instead.
		if (mDialog == null)
			setShowsDialog(false);
		return mDialog;
	}
}
