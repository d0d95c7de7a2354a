/*
 * Binds a list of AppInfo entries to app rows, each showing the app's name, its icon and a lock or
 * unlock image. Rows are recycled through AppViewHolder tags.
 */
package com.calderel.applockpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smartapplock.applockpassword.appprotection.R;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
	
	private List items = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	
	public AppListAdapter(Context c, List items) {
		this.context = c;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
	}
	
	/**
	 * After this the adapter holds no list, inflater or context. setItems restores only the list.
	 */
	public void clear() {
		this.items = null;
		this.inflater = null;
		this.context = null;
	}
	
	/**
	 * Replacing the list and then notifying makes the attached list view rebuild its rows from the
	 * new entries.
	 */
	public void setItems(List items) {
		this.items = items;
		super.notifyDataSetChanged();
	}

    
    public int getCount() {
        return items.size(); 
    }


    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The id is the position, so ids follow the list order and change when setItems reorders
        // the entries.
        return position;
    }

 
    public View getView(int position, View convertView, ViewGroup parent) {
    		AppViewHolder appViewHolder = null;
    		// A layout is inflated only when no recycled row is passed in. The holder kept in the
    		// tag saves the three findViewById lookups on later binds.
    		if(convertView == null) {
    			convertView = inflater.inflate(R.layout.app_item_normal, null);
    			appViewHolder = new AppViewHolder();
    			appViewHolder.lockIndicator =  (ImageView) convertView.findViewById(R.id.app_is_lock);
    			appViewHolder.name = (TextView) convertView.findViewById(R.id.app_name);
    			appViewHolder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
    			convertView.setTag(appViewHolder);
    		}else {
    			appViewHolder = (AppViewHolder)convertView.getTag();
    		}
    		
    		// Every element must be an AppInfo, or this cast throws.
    		AppInfo appInfo = (AppInfo)items.get(position);
    		appViewHolder.name.setText(appInfo.label);
    		appViewHolder.icon.setImageDrawable(appInfo.appIcon);
    		
    		// Both branches set an image because a recycled row may still show the previous
    		// entry's lock state.
    		if(appInfo.locked) {
    			appViewHolder.lockIndicator.setImageResource(R.drawable.ic_lock);
    		}else {
    			appViewHolder.lockIndicator.setImageResource(R.drawable.ic_unlock);
    		}
    	
        return convertView;
    }

}
