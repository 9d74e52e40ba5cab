/*
 * A page of the reward dialog that lists tasks, first from the locally stored task config and then
 * refreshed with progress and status from the server. onSelected loads the local list only while
 * the adapter is empty, and that load also fills taskMap. The server reply is matched against
 * taskMap by tid, so the local load must come first. The static loaded6 flag is shared by every
 * instance, so after one successful reply, later selections, even on new panels, show only the
 * local list. TaskListAdapter draws rows straight from taskList, and TaskDialog.STATUS_ORDER
 * orders them.
 */
package com.ixdator.poker.lami.reward;

import android.view.LayoutInflater;
import android.widget.ListView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.net.handler.PushHandler;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardTaskPanel extends Page {
    private TaskListAdapter adapter;

    private ListView listView;

    private ArrayList<TaskItem> taskList = new ArrayList<TaskItem>();

    // Set once the server task list has been received; later selections skip the request
    public static boolean loaded6 = false;

    /**
     * Maps tid to the TaskItem built from local config; the server reply updates these same
     * objects in place.
     */
    HashMap<Integer, TaskItem> taskMap = new HashMap<Integer, TaskItem>();

    public RewardTaskPanel(BaseDialog owner, LayoutInflater inflater) {
        super(owner, inflater);
        listView = (ListView) view.findViewById(R.id.list);
        adapter = new TaskListAdapter(owner.activity, owner, taskList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_reward_item_task;
    }


    private void requestTasks() {
        if (!loaded6)
            PushHandler.sendBankRequest(owner.activity, new JsonCallback() {
                @Override
                public void onResult(JSONObject json) {
                    onTaskListReceived(json);
                }
            });
    }

    /**
     * The list is cleared before the loop, and only server entries whose tid exists in taskMap are
     * kept, then sorted; unknown tids are dropped. If the reply has no "list" array, the caught
     * exception leaves the list empty and loaded6 false, so the next selection asks again.
     */
    private void onTaskListReceived(JSONObject json) {
        UserProfile.getInstance().spinLimit = 0;
        try {
            JSONArray taskArray = json.optJSONArray("list");
            taskList.clear();
            for (int i = 0; i < taskArray.length(); i++) {
                JSONObject taskJson = taskArray.optJSONObject(i);
                int taskId = taskJson.optInt("tid");
                int current = taskJson.optInt("curr");
                int status = taskJson.optInt("status");
                TaskItem task = taskMap.get(taskId);
                if (task != null) {
                    task.current = current;
                    task.status = status;
                    taskList.add(task);
                }
            }
            loaded6 = true;
            Collections.sort(taskList, TaskDialog.STATUS_ORDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Parses "list" from the stored config, taking coins from getAmountOfType2 and gems from
     * getAmountOfType1 over the "rpid" and "rcount" arrays. A parse failure keeps the items added
     * so far. A repeated tid adds a second row, while taskMap keeps the later item.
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
                TaskItem task = new TaskItem(tid, status, name, desc, coinAmount, gemAmount, iconUrl, total, current);
                taskList.add(task);
                taskMap.put(task.taskId, task);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    public static class TaskItem {
        public int taskId;
        public int rewardCoin;
        public int rewardGem;
        public String desc;
        public String name;
        public String icon;
        public int total;
        public int current;
        public int status;

        /**
         * The argument order differs from the field order: status comes second and current comes
         * last.
         */
        public TaskItem(int taskId, int status, String name, String desc, int rewardCoin, int rewardGem, String icon, int total, int current) {
            this.taskId = taskId;
            this.desc = desc;
            this.status = status;
            this.name = name;
            this.rewardCoin = rewardCoin;
            this.icon = icon;
            this.total = total;
            this.current = current;
            this.rewardGem = rewardGem;
        }
    }

    @Override
    public void onSelected() {
        super.onSelected();
        if (adapter.getCount() <= 0) {
            loadLocalTasks();
        }
        requestTasks();
    }


}
