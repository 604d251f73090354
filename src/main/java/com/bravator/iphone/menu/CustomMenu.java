/*
 * Shows a bottom-anchored popup menu of captioned buttons and reports the chosen item's integer id
 * to a listener. The static show(Activity, ...) is the entry point: it toggles, hiding the current
 * menu if one is marked showing, and otherwise builds a new instance and calls its instance show
 * on the activity's root view. The showing flag, the current instance and the popup are static, so
 * only one menu exists at a time and hide() can close it from any button. Each button click calls
 * the listener first and then hide().
 */
package com.bravator.iphone.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.bravator.dailywalktracker.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomMenu
{
	/**
	 * Set by instance show and cleared by hide; the static show reads it to decide between hiding
	 * and opening.
	 */
	private static boolean									mIsShowing;
	private static volatile CustomMenu						mMenu;
	private OnMenuItemSelectedListener						mListener								= null;
	/**
	 * Non-null only while a popup is on screen; instance show refuses to open a second one until
	 * hide() clears it.
	 */
	private static volatile PopupWindow						mPopupWindow;
	private ArrayList<CustomMenuItem>						mMenuItems;
	private Activity										mContext								= null;

	public static boolean isShowing()
	{
		return mIsShowing;
	}

	/*********************************************************************************************
	 * 
	 * Class Descriptions: An object used to hold info on different items in the menu
	 * 
	 *********************************************************************************************/
	private class CustomMenuItem
	{
		private String										mCaption								= null;
		private int											mId										= -1;

		public void setCaption(String aCaption)
		{
			mCaption = aCaption;
		}

		public String getCaption()
		{
			return mCaption;
		}

		public void setId(int aId)
		{
			mId = aId;
		}

		public int getId()
		{
			return mId;
		}
	}

	/*********************************************************************************************
	 * 
	 * Class Descriptions: The public interface which should be implemented by classes which use
	 * the MenuItemSelectListener
	 * 
	 *********************************************************************************************/
	public interface OnMenuItemSelectedListener
	{
		public void MenuItemSelectedEvent(Integer selection);
	}

	/*********************************************************************************************
	 * 
	 * Method Descriptions: Default constructor
	 * 
	 *********************************************************************************************/
	public CustomMenu(Activity aContext, OnMenuItemSelectedListener listener,
			HashMap<Integer, String> aMenuEntries)
	{
		// Entries are copied in HashMap key order, which is not the order they were put in, so the
		// button order may differ from the caller's.
		mListener = listener;
		mMenuItems = new ArrayList<CustomMenuItem>();
		mContext = aContext;

		for (Integer key : aMenuEntries.keySet())
		{
			String caption = aMenuEntries.get(key);
			CustomMenuItem cmi = new CustomMenuItem();
			cmi.setCaption(caption);
			cmi.setId(key);
			mMenuItems.add(cmi);
		}

	}

	/*********************************************************************************************
	 * 
	 * Method Descriptions: Reads the display size through reflection, with a fallback to the
	 * deprecated width and height calls
	 * 
	 *********************************************************************************************/
	@SuppressLint("NewApi")
	void overrideGetSize(Display display, Point outSize)
	{
		// Looks up Display.getSize by reflection; when the method is missing, the
		// NoSuchMethodException branch fills outSize from getWidth and getHeight instead.
		try
		{
			Class<?> pointClass = null;
			try
			{
				pointClass = Class.forName("android.graphics.Point");
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			Method method = Display.class.getMethod("getSize", pointClass);
			try
			{
				// Failures while invoking are only printed, leaving outSize at whatever it held,
				// zero for a new Point.
				method.invoke(display, outSize);
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}
		catch (NoSuchMethodException e)
		{
			// Running on a pre 13 version of Android, so just fallback to the
			// deprecated
			// method
			outSize.x = display.getWidth();
			outSize.y = display.getHeight();
		}
	}

	/*********************************************************************************************
	 * 
	 * Method Descriptions: Shows the menu
	 * 
	 *********************************************************************************************/
	public void show(View anchor)
	{
		// The flag is set before the checks below, so with no items the menu counts as showing and
		// the next static show call takes the hide branch.
		mIsShowing = true;

		int itemNumber = mMenuItems.size();

		if (itemNumber < 1)
		{
			return;
		}

		if (mPopupWindow != null)
		{
			return;
		}

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display dispay = wm.getDefaultDisplay();

		View view = mContext.getLayoutInflater().inflate(R.layout.custom_menu,
				null);

		// Not focusable (last argument false), and its width is replaced below by the full display
		// width.
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setAnimationStyle(R.style.Animations_MenuAnimation);

		Point size = new Point();
		System.out.println("yuhuuuuu");

		overrideGetSize(dispay, size);
		mPopupWindow.setWidth(size.x);

		// Gravity.BOTTOM with zero offsets puts the popup at the bottom of the anchor's window.
		mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

		System.out.println("eeeeeeeeeeee");
		TableLayout tableView = (TableLayout) view
				.findViewById(R.id.custom_menu_table);

		// Rows are added after the popup is shown, one TableRow per item, each holding one
		// inflated button.
		for (int i = 0; i < itemNumber; ++i)
		{
			System.out.println("in table..");
			final TableRow tableRow = new TableRow(mContext);
			tableRow.setLayoutParams(new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			// Final so the click listener below captures this item's id.
			final CustomMenuItem cmi = mMenuItems.get(i);

			View itemView = mContext.getLayoutInflater().inflate(
					R.layout.custom_menu_item, null);
			Button btnMenuItem = (Button) itemView
					.findViewById(R.id.custom_menu_item_caption);
			btnMenuItem.setText(cmi.getCaption());
			btnMenuItem.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mListener.MenuItemSelectedEvent(cmi.getId());
					CustomMenu.hide();
				}
			});
			tableRow.addView(itemView);
			tableView.addView(tableRow);
		}
	}

	/*********************************************************************************************
	 * 
	 * Method Descriptions: Hides the menu
	 * 
	 *********************************************************************************************/
	public static void hide()
	{
		// Cleared even when no popup is open; mMenu is only released when a popup was actually
		// dismissed.
		mIsShowing = false;

		if (mPopupWindow != null)
		{
			mPopupWindow.dismiss();
			mPopupWindow = null;
			mMenu = null;
		}
	}

	/*********************************************************************************************
	 * 
	 * Method Descriptions: Method to be calle to display the menu
	 * 
	 *********************************************************************************************/
	public static synchronized void show(Activity aContext,
			HashMap<Integer, String> aMenuEntries,
			OnMenuItemSelectedListener aEventListener)
	{
		// Toggle: a second call while the menu is up closes it and opens nothing.
		if (mMenu != null && CustomMenu.isShowing() == true)
		{
			CustomMenu.hide();
			return;
		}

		mMenu = new CustomMenu(aContext, aEventListener, aMenuEntries);
		// The content view's root view serves as anchor, giving the popup the activity's window.
		mMenu.show(aContext.findViewById(android.R.id.content).getRootView());
	}

}
