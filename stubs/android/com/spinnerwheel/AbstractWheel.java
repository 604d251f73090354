package com.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the spinner-wheel library's wheel (no registry serves that library): shows the
 * adapter's current item; a tap moves to the next item, wrapping at the end. Each change of the
 * current item is told to the listeners with the old and the new index.
 */
public class AbstractWheel extends FrameLayout
{
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	public AbstractWheel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (adapter != null)
					setCurrentItem((currentItem + 1) % adapter.getItemsCount());
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter)
	{
		this.adapter = adapter;
		show();
	}

	public void addChangingListener(OnWheelChangedListener listener)
	{
		listeners.add(listener);
	}

	public void setCurrentItem(int index)
	{
		int old = currentItem;
		currentItem = index;
		show();
		if (old != index)
			for (OnWheelChangedListener listener : listeners)
				listener.onChanged(this, old, index);
	}

	private void show()
	{
		removeAllViews();
		if (adapter != null)
			addView(adapter.getItem(currentItem, this));
	}
}
