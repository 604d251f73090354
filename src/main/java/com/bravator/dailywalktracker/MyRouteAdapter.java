package com.bravator.dailywalktracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravator.bean.Route;

import java.util.ArrayList;

/**
 * Lists routes, one row per route, showing its start date and time. Tapping a row opens
 * InformationActivity inside the hosting tab group.
 */
public class MyRouteAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater mInflater;
	ArrayList<Route> routes;
	Activity act;

	public MyRouteAdapter(Context c, ArrayList<Route> arrroute,Activity act) {
		mInflater = LayoutInflater.from(c);
		mContext = c;
		routes = arrroute;
		this.act = act;
		System.out.println("in CalenderAdpater size:"+routes.size());
	}

	public int getCount() {
		return routes.size();
	}

	public Object getItem(int position) {
		return routes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid
		// unneccessary calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the widget is not
		// able
		// to reuse one automatically. Keep in mind that convertView will be
		// null the first time it is used.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.calender_record_row, null);

			holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			holder.tv = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// startTime must read "<year>-<month>-<day>,<time>". Without a comma, or without three
		// date parts, indexing throws.
		String startTime=routes.get(position).getStartTime();
		String[] splitstartTime=startTime.split(",");
		String[] date=splitstartTime[0].split("-");
		
		String year=date[0];
		String month=date[1];
		String day=date[2];
		String displayVal=(Global.MONTHS[Integer.parseInt(month) - 1])+" "+day+", "+year+", "+splitstartTime[1];
		holder.tv.setText(displayVal);
		// The listener is reset on every bind, so a recycled row opens the route at its current
		// position.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		
				Intent longintent = new Intent(mContext,
						InformationActivity.class);
				// act's parent must be a TabGroupActivity, or the cast throws. Route must be
				// Serializable or Parcelable to go into the extra.
				TabGroupActivity parentActivity = (TabGroupActivity) act.getParent();
				longintent.putExtra("value",routes.get(position));
				parentActivity.startChildActivity("childActivity", longintent);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView tv;
		LinearLayout layout;
	}
}
