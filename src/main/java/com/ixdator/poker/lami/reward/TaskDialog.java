/*
 * A standalone dialog version of the task list, with its own tasks and taskById, fed the same way
 * as RewardTaskPanel. show loads the stored task config once while the list is empty, then asks
 * the server for current progress on every show, with no loaded flag. Rows are drawn by
 * TaskListAdapter with this dialog as owner, so a "Go to" tap closes it. STATUS_ORDER is also used
 * by RewardTaskPanel.
 */
package com.ixdator.poker.lami.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.net.handler.PushHandler;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskDialog extends BaseDialog implements View.OnClickListener {
    private TaskListAdapter adapter;

    private ListView listView;
    private View closeButton;

    private ArrayList<RewardTaskPanel.TaskItem> tasks = new ArrayList<RewardTaskPanel.TaskItem>();

    /**
     * Filled only by loadLocalTasks; the server merge looks items up here.
     */
    HashMap<Integer, RewardTaskPanel.TaskItem> taskById = new HashMap<Integer, RewardTaskPanel.TaskItem>();

    public TaskDialog(Activity context) {
        super(context);
    }

    /**
     * Keeps only server entries whose tid is found in taskById and updates those objects in place,
     * so loadLocalTasks must have run first. Clearing happens before the loop, so a reply without
     * a "list" array ends with an empty list.
     */
    private void onTaskListReceived(JSONObject json) {
        UserProfile.getInstance().spinLimit = 0;
        try {
            JSONArray taskArray = json.optJSONArray("list");
            tasks.clear();
            for (int i = 0; i < taskArray.length(); i++) {
                JSONObject taskJson = taskArray.optJSONObject(i);
                int taskId = taskJson.optInt("tid");
                int current = taskJson.optInt("curr");
                int status = taskJson.optInt("status");
                RewardTaskPanel.TaskItem task = taskById.get(taskId);
                if (task != null) {
                    task.current = current;
                    task.status = status;
                    tasks.add(task);
                }
            }

            Collections.sort(tasks, STATUS_ORDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    // Rewarded tasks (status 2) go last; the others by descending status
    public static Comparator<RewardTaskPanel.TaskItem> STATUS_ORDER = new Comparator<RewardTaskPanel.TaskItem>() {
        public int compare(RewardTaskPanel.TaskItem s1, RewardTaskPanel.TaskItem s2) {
            if (s1.status == 2 && s2.status == 2) {
                return 0;
            } else if (s2.status == 2) {
                return -1;
            } else if (s1.status == 2) {
                return 1;
            } else
                return s2.status - s1.status;
        }
    };


    private void requestTasks() {
        PushHandler.sendBankRequest(activity, new JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                onTaskListReceived(json);
            }
        });
    }

    /**
     * Builds TaskItems from the stored config, with coins from getAmountOfType2 and gems from
     * getAmountOfType1. Each item is also registered in taskById for the later server merge. A
     * parse failure is caught with any items already added kept.
     */
    private void loadLocalTasks() {
        String jsonString = PrefStorage.getConfigServer(1);
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONArray jarray = json.optJSONArray("list");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject tJson = jarray.optJSONObject(i);
                int tid = tJson.optInt("tid");
                String iconUrl = tJson.optString("icon");
                String name = tJson.optString("name");
                String desc = tJson.optString("desc");
                int total = tJson.optInt("total");
                int current = tJson.optInt("curr");
                int status = tJson.optInt("status");
                JSONArray rewardIds = tJson.optJSONArray("rpid");
                JSONArray rewardCounts = tJson.optJSONArray("rcount");

                int coinAmount = RewardDialog.getAmountOfType2(rewardIds, rewardCounts);
                int gemAmount = RewardDialog.getAmountOfType1(rewardIds, rewardCounts);

                RewardTaskPanel.TaskItem task = new RewardTaskPanel.TaskItem(tid, status, name, desc, coinAmount, gemAmount, iconUrl, total, current);
                tasks.add(task);
                taskById.put(task.taskId, task);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_task;
    }


    @Override
    public void initViews() {
        closeButton = findViewById(R.id.close);
        listView = (ListView) findViewById(R.id.list);
        // The adapter reads the tasks list itself, so the loaders' changes appear after
        // notifyDataSetChanged.
        adapter = new TaskListAdapter(activity, this, tasks);
        listView.setAdapter(adapter);

        GameApp.getInstance().bindClickWidget(closeButton, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == closeButton.getId()) {
            this.dismiss();
        }
    }

    @Override
    public void show() {
        // adapter is read after super.show(), so initViews must have created it by then. The empty
        // check stops a repeat show from appending the stored tasks a second time.
        super.show();
        if (adapter.getCount() <= 0) {
            loadLocalTasks();
        }
        requestTasks();
    }
}
