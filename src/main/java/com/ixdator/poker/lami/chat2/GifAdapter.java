/*
 * Supplies one image cell per drawable id in a gif table to an Android list or grid, choosing the
 * table from the type given at construction.
 */
package com.ixdator.poker.lami.chat2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;

public class GifAdapter extends BaseAdapter {

	private int[] gifIds=ChatGifs.EMPTY_IDS;
	
	/**
	 * Type 0 and any unlisted type leave the empty table, so getCount is 0; only type 1 shows the
	 * thirteen value gifs.
	 */
	public GifAdapter(int tableType){
		switch (tableType) {
		case 0:
			gifIds=ChatGifs.EMPTY_IDS;
			break;
		case 1:
			gifIds=ChatGifs.valueGifIds;
			break;

		default:
			break;
		}
	}

	@Override
	public int getCount() {
		return gifIds.length;
	}

	@Override
	public Object getItem(int position) {
		return gifIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a cell only when no recycled view is offered; a recycled one carries its
		// ViewHolder in its tag, saving the findViewById lookup.
		if(convertView==null){
			convertView=LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_game_chat_gif_item, null);
			holder=new ViewHolder();
			holder.image=(ImageView) convertView.findViewById(R.id.chat_gif_item);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.image.setBackgroundResource(gifIds[position]);
		return convertView;
	}

	class ViewHolder{
		ImageView image;
	}
}
