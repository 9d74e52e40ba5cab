/*
 * Generic titled list picker. Callers set a title and a string array with a DialogInterface
 * listener, then show it. show() applies both to the views found in initViews, and tapping a row
 * reports its index to the listener and closes the dialog.
 */
package com.ixdator.poker.lami.market;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.BaseDialog;

public class ListDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView titleView;
    String title;
    ListView list;
    String[] items;
    DialogInterface.OnClickListener listener;
    private View closeView;

    public ListDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_list_comm;
    }

    /**
     * The adapter is built from this array in show(), so a call made after the dialog is shown
     * takes effect only when it is shown again.
     */
    public void setItems(String[] items, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void initViews()
    {
        titleView = (TextView) findViewById(R.id.title);
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(this);
        closeView = findViewById(R.id.close);
        GameApp.getInstance().bindClickWidget(closeView, this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == closeView.getId())
        {
            dismiss();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (listener != null) {
            // Passes the row index, not the string, as the "which" argument of
            // DialogInterface.OnClickListener.
            listener.onClick(this, position);
        }
        // Runs even when no listener was set, so any row tap closes the list.
        dismiss();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only stores the text for show(); the inherited title is not set, and a null title throws
        // here.
        this.title = title.toString();
    }

    @Override
    public void show() {
        super.show();
        // Each step is skipped when its view or value is missing, so a dialog shown without a
        // title or items still opens.
        if (titleView != null && this.title != null) {
            titleView.setText(this.title);
        }
        if (list != null && items != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.dlg_list_comm_item, items);
            list.setAdapter(adapter);
        }
    }
}
