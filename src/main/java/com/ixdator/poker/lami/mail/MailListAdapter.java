/*
 * Renders FriendDataManager.resultList for MailDialog, reading the shared list on every call so
 * that the count and the rows follow whatever the list holds at that moment. Each row shows the
 * date, the title (or the content when the title is empty), the sender, and an icon chosen by
 * state. Row views are recycled through a ViewHolder tag.
 */
package com.ixdator.poker.lami.mail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.friend.FriendDataManager;

public class MailListAdapter extends BaseAdapter 
{
	public MailItem getMail(int position) {
		return FriendDataManager.getInstance().resultList.get(position);
	}
	
    class ViewHolder {
    	ImageView icon;
    	TextView date;
    	TextView title;
    	TextView from;
    }

    @Override
    public int getCount() {
         return FriendDataManager.getInstance().resultList.size();
    }

    @Override
    public Object getItem(int item) {
         return getMail(item);
    }

    @Override
    public long getItemId(int position) {
         return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup)
    {
    	ViewHolder v;
    	// A new row inflates the layout once and caches its four views in the tag; recycled rows
    	// reuse them.
    	if (convertView == null) 
    	{
    		convertView = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_mail_adapter, null);
                 v = new ViewHolder();
                 
                  v.date = (TextView) convertView.findViewById(R.id.date);
                  v.title = (TextView) convertView.findViewById(R.id.title);
                  v.from = (TextView) convertView.findViewById(R.id.from);
                  v.icon = (ImageView) convertView.findViewById(R.id.icon);
    		convertView.setTag(v);
    	}
    	else {
    		v = (ViewHolder) convertView.getTag();
    	}

    	MailItem mail = getMail(position);
    	v.date.setText(mail.date);
    	// When the title has length 0, the content is shown in its place.
    	if (mail.title.length() > 0) {
    		v.title.setText(mail.title);
    	}
    	else {
    		v.title.setText(mail.content);
    	}
    	
    	// a mail without rewards has nothing left to claim
    	if (mail.rewards == null || mail.rewards.length() <= 0) {
    		mail.state = 0;
    	}
    	
    	// Only state 1 shows the unread icon; 0, 2 and any other value show the read one.
    	if (mail.state != 1) {
    		v.icon.setBackgroundResource(R.drawable.mail_ico_read);
    	}
    	else {
    		v.icon.setBackgroundResource(R.drawable.mail_ico_unread);
    	}
    	
    	v.from.setText("From: " + mail.from);
        return convertView;
}
}
