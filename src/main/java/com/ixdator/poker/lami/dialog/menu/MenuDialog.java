/*
 * Drop-down in-game menu anchored to the top-left of the window, with exit, change table, feedback
 * and help entries plus music and sound-effect toggles. The toggles store a level of 50 for on and
 * 1 for off through PrefStorage, and show() reads any stored level above 5 as on, then hides
 * entries by table type. onClick dismisses the menu first and then acts on the GameTable passed to
 * the constructor, picking the behaviour by which table screen class it is.
 */
package com.ixdator.poker.lami.dialog.menu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.HelpDialog;
import com.ixdator.poker.lami.dialog.NewbieDialog;
import com.ixdator.poker.lami.feedback.FeedbackDialog;
import com.ixdator.poker.lami.dialog.settings.SettingsDialog;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.widget.BaseDialog;

public class MenuDialog extends BaseDialog implements View.OnClickListener {
    private View exitButton;
    private View changeButton;
    private View changeLine;
    private View feedbackButton;
    private View helpButton;
    private View helpLine;
    private CheckBox effectCheck;
    private CheckBox musicCheck;
    private GameTable game;

    public MenuDialog(Activity activity, GameTable g) {
        super(activity);
        game = g;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_game_menu;
    }

    @Override
    public void initViews() {
        Window w = getWindow();
        WindowManager.LayoutParams wl = w.getAttributes();
        // Top-left gravity with wrap-content height places the menu in the corner, sized to its
        // entries, instead of centered.
        wl.gravity = Gravity.LEFT|Gravity.TOP;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(wl);
        w.setWindowAnimations(R.style.dlg_up_down);

        exitButton = findViewById(R.id.exit);
        changeButton = findViewById(R.id.change);
        changeLine = findViewById(R.id.change_line);
        feedbackButton = findViewById(R.id.fankui);
        helpButton = findViewById(R.id.help);
        helpLine = findViewById(R.id.help_line);
        effectCheck = (CheckBox) findViewById(R.id.checkbox_yxiao);
        musicCheck = (CheckBox) findViewById(R.id.checkbox_yyue);

        GameApp.getInstance().bindClickAlt(exitButton, this);
        GameApp.getInstance().bindClickAlt(changeButton, this);
        GameApp.getInstance().bindClickAlt(feedbackButton, this);
        GameApp.getInstance().bindClickAlt(helpButton, this);
        setCanceledOnTouchOutside(true);


        musicCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Music on stores 50 and resumes playback, off stores 1 and pauses it;
                // syncSettings runs with the activity after either change.
                if(isChecked) {
                    PrefStorage.setJingyinYy(50);
                    SoundManager.resumeMusic();
                } else {
                    PrefStorage.setJingyinYy(1);
                    SoundManager.pauseMusic();
                }
                SettingsDialog.syncSettings(activity);
            }
        });
        effectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sound effects get no playback call here; only the stored level changes before
                // the sync.
                if(isChecked) {
                    PrefStorage.setJingyinYx(50);
                } else {
                    PrefStorage.setJingyinYx(1);
                }
                SettingsDialog.syncSettings(activity);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == exitButton.getId()) {
            dismiss();
            game.onBackPressed();
        } else if(id == changeButton.getId()) {
            // Change asks table4 screens for another table and resets controlPanel on table3
            // screens. The table and table2 screens hide this button in show().
            dismiss();
            if(game != null) {
                if(game instanceof com.ixdator.poker.lami.table4.TableScreen) {
                    ((com.ixdator.poker.lami.table4.TableScreen) game).meldControl.requestReload();
                } else if(game instanceof com.ixdator.poker.lami.table3.TableScreen) {
                    ((com.ixdator.poker.lami.table3.TableScreen) game).controlPanel.reset();
                }
            }
        } else if(id == feedbackButton.getId()) {
            dismiss();
            new FeedbackDialog(activity).show();
        } else if(id == helpButton.getId()) {
            // Table4 screens get NewbieDialog, table3 and table screens get HelpDialog; any other
            // screen gets nothing beyond the dismiss.
            dismiss();
            if(game instanceof com.ixdator.poker.lami.table4.TableScreen) {
                new NewbieDialog(activity).show();
            } else if(game instanceof com.ixdator.poker.lami.table3.TableScreen || game instanceof com.ixdator.poker.lami.table.TableScreen) {
                new HelpDialog(activity).show();
            }
        }
    }

    @Override
    public void show() {
        super.show();

        // Table and table2 screens lose the change entry and its divider; table2 also loses help
        // and its divider, matching that onClick opens no help dialog for table2.
        if(game instanceof com.ixdator.poker.lami.table.TableScreen || game instanceof com.ixdator.poker.lami.table2.TableScreen) {
            changeLine.setVisibility(View.GONE);
            changeButton.setVisibility(View.GONE);

            if(game instanceof com.ixdator.poker.lami.table2.TableScreen) {
                helpButton.setVisibility(View.GONE);
                helpLine.setVisibility(View.GONE);
            }
        }

        // setChecked fires the listeners set in initViews only when the state changes, so showing
        // can rewrite the stored level: a stored 30 with the box unchecked becomes 50 and resumes
        // music, while a stored 3 with the box checked becomes 1 and pauses it.
        if(PrefStorage.getJingyinYy() > 5) {
            musicCheck.setChecked(true);
        } else {
            musicCheck.setChecked(false);
        }
        if(PrefStorage.getJingyinYx() > 5) {
            effectCheck.setChecked(true);
        } else {
            effectCheck.setChecked(false);
        }
    }
}
