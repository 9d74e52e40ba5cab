/*
 * Five-page newbie tutorial in a full-screen dialog. A ViewPager holds the pages, with five
 * indicator dots, previous and next arrows, a close button, and a play button that shows only on
 * the last page. The page-change listener keeps the arrows and dots in step with the pager,
 * passing showPage a 1-based index. Arrow clicks move the pager by one within 0..4, which fires
 * the listener again.
 */
package com.ixdator.poker.lami.dialog;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.newbie.NewbieTipDialog;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;
import com.ixdator.poker.lami.widget.PageAdapter;

import java.util.ArrayList;

public class NewbieDialog extends BaseDialog implements View.OnClickListener {

	public NewbieDialog(Activity activity) {
		super(activity, R.style.fscreen_gray_pop);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.dlg_newbie;
	}

	/**
	 * index is 1-based: 1..5 darken the matching dot, and 5 also shows play. Any other value, such
	 * as 0, leaves every dot white and play hidden.
	 */
	public void showPage(int index) {
		point1.setBackgroundResource(R.drawable.newbie_pwhite);
		point2.setBackgroundResource(R.drawable.newbie_pwhite);
		point3.setBackgroundResource(R.drawable.newbie_pwhite);
		point4.setBackgroundResource(R.drawable.newbie_pwhite);
		point5.setBackgroundResource(R.drawable.newbie_pwhite);
		playButton.setVisibility(View.GONE);
		switch (index){
		case 1:
			point1.setBackgroundResource(R.drawable.newbie_pblack);
			break;
		case 2:
			point2.setBackgroundResource(R.drawable.newbie_pblack);
			break;
		case 3:
			point3.setBackgroundResource(R.drawable.newbie_pblack);
			break;
		case 4:
			point4.setBackgroundResource(R.drawable.newbie_pblack);
			break;
		case 5:
			playButton.setVisibility(View.VISIBLE);
			point5.setBackgroundResource(R.drawable.newbie_pblack);
			break;
		}
	}
	
	private ViewPager pager;
	private ImageView point1;
	private ImageView point2;
	private ImageView point3;
	private ImageView point4;
	private ImageView point5;
	private View closeButton;
	private View playButton;
	private ImageView prevButton;
	private ImageView nextButton;
	
	protected ArrayList<Page> pages = new ArrayList<Page>();
	
	@Override
	public void initViews() {
		closeButton = findViewById(R.id.close);
		pager = (ViewPager) findViewById(R.id.pager);
		point1 = (ImageView) findViewById(R.id.point1);
		point2 = (ImageView) findViewById(R.id.point2);
		point3 = (ImageView) findViewById(R.id.point3);
		point4 = (ImageView) findViewById(R.id.point4);
		point5 = (ImageView) findViewById(R.id.point5);
		playButton = findViewById(R.id.play);
		playButton.setVisibility(View.GONE);
		prevButton= (ImageView) findViewById(R.id.left);
		nextButton=(ImageView) findViewById(R.id.right);
		LayoutInflater inf = LayoutInflater.from(GameApp.getInstance());
		// Each page gets its step number, 1 to 5, in pager order.
		pages.add(new NewbieTipDialog(this,inf,1));
		pages.add(new NewbieTipDialog(this,inf,2));
		pages.add(new NewbieTipDialog(this,inf,3));
		pages.add(new NewbieTipDialog(this,inf,4));
		pages.add(new NewbieTipDialog(this,inf,5));
		
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Page 0 hides only prev and page 4 hides only next. Any middle page shows both,
				// which restores an arrow hidden earlier.
				if (index == 0) {
					prevButton.setVisibility(View.GONE);
				}else if(index == 4){
					nextButton.setVisibility(View.GONE);
				}
				else{
					prevButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.VISIBLE);
				}
				// Converts the pager's 0-based position to showPage's 1-based index; page 4
				// becomes 5 and reveals play.
				showPage(index + 1);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
		});
		
		PageAdapter ad = new PageAdapter(pages);
		pager.setAdapter(ad);
		
		GameApp.getInstance().bindClickWidget(playButton, this);
		GameApp.getInstance().bindClickWidget(closeButton, this);
		
		// 0 matches no case in showPage, so the dialog opens with all dots white and play hidden.
		showPage(0);
		
		GameApp.getInstance().bindClickWidget(prevButton, this);
		GameApp.getInstance().bindClickWidget(nextButton,this);
	}
	
	
	
	@Override
	public void dismiss() {
		
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == closeButton.getId()) {
			dismiss();
		}else if(id==prevButton.getId()){
			// The bound check keeps the target at 0 or above. The page change then updates the
			// dots and arrows through the listener.
			int now = pager.getCurrentItem();
			now -= 1;
			if (now >= 0) {
				
			pager.setCurrentItem(now);
				
		}
		}else if(id==nextButton.getId()){
			int now=pager.getCurrentItem();
			now+=1;
			// 4 is the last index of the five pages, so next does nothing on the final page.
			if(now<=4){
				pager.setCurrentItem(now);
			}
		}else if (id == playButton.getId()) {
			dismiss();
		} 
	}

}
