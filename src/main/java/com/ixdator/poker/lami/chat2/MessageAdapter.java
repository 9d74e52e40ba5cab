/*
 * Presents the game's preset chat messages, read from a string-array resource, as text rows in an
 * Android list.
 */
package com.ixdator.poker.lami.chat2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;

public class MessageAdapter extends BaseAdapter {

	private String[] messages;
	
	public MessageAdapter(){
		// Read once here; getCount, getItem and getView all index this array, so a row position
		// equals the message's index in the resource.
		messages=GameApp.getInstance().getResources().getStringArray(R.array.game_chat_comm);
	}

	@Override
	public int getCount() {
		return messages.length;
	}

	@Override
	public Object getItem(int position) {
		return messages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and tagged with their holder; recycled rows reuse the holder so
		// only the text is reset.
		if(convertView==null){
			convertView=LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_game_chat_msg_item, null);
			holder=new ViewHolder();
			holder.text=(TextView) convertView.findViewById(R.id.chat_msg_item);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.text.setText(messages[position]);
		return convertView;
	}
	
	class ViewHolder{
		TextView text;
	}

}
