package com.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the spinner-wheel library's array adapter (no registry serves that library): each
 * item is its array entry's text, in the item layout's text view.
 */
public class ArrayWheelAdapter<T>
{
	private final Context context;
	private final T[] items;
	private int itemResource;
	private int itemTextResource;

	public ArrayWheelAdapter(Context context, T[] items)
	{
		this.context = context;
		this.items = items;
	}

	public void setItemResource(int itemResource)
	{
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource)
	{
		this.itemTextResource = itemTextResource;
	}

	public int getItemsCount()
	{
		return items.length;
	}

	public View getItem(int index, ViewGroup parent)
	{
		View view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		((TextView) view.findViewById(itemTextResource)).setText(String.valueOf(items[index]));
		return view;
	}
}
