/*
 * Shows matchmaker users as two paged strips: an image pager the user swipes and an info pager
 * that only code moves, kept on the same page. Touch events on the image pager and its page-scroll
 * callbacks copy a half-speed scroll offset to the info pager. Once the image pager reaches the
 * fourth page from the end, the next page of users is requested through the home activity's
 * matchmaker fragment. setUsersData receives that page and rebuilds both adapters. It restores the
 * old page, and after a delay it dismisses the progress dialog and ends the loading state.
 */
package com.midevia.appsl.score.fragment;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.navigation.ImagePagerAdapter;
import com.midevia.appsl.score.navigation.InfoPagerAdapter;
import com.midevia.appsl.score.utils.ProgressHUD;
import com.midevia.appsl.score.utils.ViewPagerCustomDuration;

import java.util.ArrayList;

public class CoverflowFrgm extends BaseFrgm implements View.OnClickListener, View.OnTouchListener,  ViewPager.OnPageChangeListener {
	
    /**
     * The image pager takes the user's swipes; the info pager's scroll and page are set only by
     * the listeners and delayed tasks in this class.
     */
    private ViewPagerCustomDuration mImagePager;
    private ViewPagerCustomDuration mInfoPager;
	private View view;
	private Button letsScoreBtn;	
	private String TAG = "CoverflowFrgm";	
	/**
	 * Users shown by both pagers; the same list object is handed to each adapter.
	 */
	private ArrayList<Users> usersData;
	/**
	 * Stays true until the image pager first selects a page; until then no settle shake is
	 * attached.
	 */
	private boolean isFirst = true;
	/**
	 * Last page selected in the image pager; the touch sync uses it to find that page's scroll
	 * offset, which is width times position.
	 */
	private int currentPosition = 0;
	private double lastOffset = 0;
	
	private InfoPagerAdapter infoPagerAdapter;
	private ImagePagerAdapter imagePagerAdapter;
	
    public ProgressHUD mProgressHUD;
	private boolean isStarUpdate = false;
	/**
	 * True from a next-page request until 2 s after setUsersData gets data; while set, no further
	 * request is made and onPageScrolled does not snap the info pager to the image pager's page.
	 */
	private boolean isLoadinMore = false;
	private TranslateAnimation translateAnimation;
	
	/*boucing*/
	private float initialValX, initialValY;
	/**
	 * Finger x movement since ACTION_DOWN; a positive value means the finger moved right, which
	 * selects the backward branch of the half-speed formula in onPageScrolled.
	 */
	private float translationDistance;
	private boolean clickleable = true;
	/**
	 * False from ACTION_DOWN until ACTION_UP, so the onPageScrolled sync runs only while the pager
	 * settles after release; during the touch the touch listener moves the info pager instead.
	 */
	private boolean shouldDrag;
	private boolean isDragging;
	
	public CoverflowFrgm() {
	}
	
	public ArrayList<Users> getUsersData() {
		return usersData;
	}

	/**
	 * An empty list is ignored and the old data stays; a null list throws on size(). Before the
	 * view exists the list is only stored, and setupView uses it later. Otherwise both adapters
	 * are replaced by new ones over the new list, and the previous page is restored afterwards.
	 */
	public void setUsersData(ArrayList<Users> usersDatas) {
		
		
		
		if(usersDatas.size() > 0){
			
			Log.d(TAG,"Reload Matchmaker first time "+usersDatas.get(0).getUsername()+" with size"+usersDatas.size());
			
			
			this.usersData = usersDatas;
			
			if(imagePagerAdapter != null && infoPagerAdapter != null){

				final int previousPosition = currentPosition;
				
				
				currentPosition = 0;
				
				infoPagerAdapter = new InfoPagerAdapter(getChildFragmentManager());
				imagePagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
				infoPagerAdapter.setUsersData(usersData);
				imagePagerAdapter.setUsersData(usersData);
		
				mInfoPager.setAdapter(infoPagerAdapter);
				mImagePager.setAdapter(imagePagerAdapter);
				
				
				
				// 100 ms later the saved page is restored on both pagers without animation, with
				// scroll set to page times measured width; page 3 at 1080 px gives 3240.
				new Handler().postDelayed( new Runnable() {
					@Override
					public void run() {
						
						mInfoPager.setVisibility(View.VISIBLE);
						
						mImagePager.setScrollX(previousPosition * mImagePager.getMeasuredWidth());
						mImagePager.setCurrentItem(previousPosition, false);
						mInfoPager.setCurrentItem(previousPosition, false);
						
						mInfoPager.setScrollX(previousPosition * mInfoPager.getMeasuredWidth());
						
						Log.d("TAG", "before DISMISSING");
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									
									if(mProgressHUD != null) {
										Log.d("TAG", "DISMISSING");
										mProgressHUD.dismiss();
									}
									// This is the only place isLoadinMore is cleared, 2 s after
									// the data arrives. Until then no further page is requested.
									// A fragment that has lost its activity by then shows nothing.
									isLoadinMore=false;
									if (getHomeActivity() != null)
										getHomeActivity().getmMatchmakerFragment().setCoverVisibility(true);
									
								}
							}, 2000);
					
					}
				}, 100);
				
			}
		
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.d(TAG, "--onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		
		// A view kept from an earlier creation is first removed from its old parent, and a new one
		// is then inflated anyway. If inflation throws InflateException, view keeps its previous
		// value; a null view is returned with no setup.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		try {		
			Display display = ((WindowManager) getActivity()
			        .getSystemService(Context.WINDOW_SERVICE))
			        .getDefaultDisplay();
			Point size = new Point();
			
			display.getSize(size);
			
			// narrow screens get the compact layout
			if(size.x < 520){
				
				view = inflater.inflate(R.layout.frgm_coverflow_small, container, false);
			}else{
				view = inflater.inflate(R.layout.frgm_coverflow, container, false);
			}
			
		} catch (InflateException e) {

		}
		if (view != null) {			
			Log.d(TAG, "--setupInterface");
			// setupInterface must run first, because setupView uses the pager fields it looks up.
			setupInterface();
			setupView();
		}
		return view;
	}
	
	@Override public void onClick(View v) {
	
		// The opponent is taken from the info pager's page, so that pager must stay on the same
		// page as the image pager. Before the first page of users arrives there is none.
		if(usersData != null && usersData.size() >= 1){
			SelectCategoryFrgm selectCategoriesFrgm = new SelectCategoryFrgm();
			Log.d(TAG, "LETS SCORE WITH PAGE NUMBER : " + mInfoPager.getCurrentItem() );
			selectCategoriesFrgm.opponent = usersData.get(mInfoPager.getCurrentItem());
			pushChildFragmentWithTitle(selectCategoriesFrgm,"Categories",true);	
		}
	}
	
	private void setupInterface(){
		
	    if (view != null) {
	        mImagePager = (ViewPagerCustomDuration) view.findViewById(R.id.imagePager);
	        mInfoPager = (ViewPagerCustomDuration) view.findViewById(R.id.infoPager);
	     }
		 
	}
	
	private void setupView(){
		
        // Both pagers get new adapters over the current usersData, which is still null if no data
        // has arrived yet.
        mImagePager.removeAllViews();
        mInfoPager.removeAllViews();
        
        imagePagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
        imagePagerAdapter.setUsersData(usersData);

        mImagePager.setAdapter(imagePagerAdapter);
        
        infoPagerAdapter = new InfoPagerAdapter(getChildFragmentManager());
        infoPagerAdapter.setUsersData(usersData);
        
        mInfoPager.setAdapter(infoPagerAdapter);
        
        
        letsScoreBtn = (Button) view.findViewById(R.id.letsScoreBtn);
        letsScoreBtn.setOnClickListener(this);
        
        mInfoPager.setScrollDurationFactor(5);
        
        // the info pager follows the image pager at half speed
        mImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      	  
            @Override
            public void onPageSelected(int position) {
               isFirst = false;
           	   currentPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	            // If the info pager is more than one page away from position, it first jumps there
	            // with animation.
	            if(shouldDrag){
	            	
	            	if(Math.abs(position - mInfoPager.getCurrentItem()) > 1){
	            		
	            		mInfoPager.setCurrentItem(position,true);
	            	}
	            	
	            	int scrollCont = mInfoPager.getMeasuredWidth();
	            	int xDelta;
	            	
	            	// Example with 1000 px pages, position 2 and image scroll 2400: moving forward
	            	// gives 2000 + 400 × 0.5 = 2200; moving back gives 3000 − 600 × 0.5 = 2700.
	            	// Either way the info pager lags half way behind the page it leaves.
	            	if(translationDistance > 0){
	            		int xFactor = ((position+1) * scrollCont) - mImagePager.getScrollX();
	             	  	xDelta = (int) ((position+1) * scrollCont - (xFactor * 0.5));
	            	}
	           	    else{
	           	    	
		     	  		int xFactor = mImagePager.getScrollX() - (scrollCont * position);
		     	  		xDelta = (int) (position * scrollCont + (xFactor * 0.5));
	           	    }
            	  
	            	
	
		     	  	// Off a page boundary the info pager gets the half-speed offset; exactly on
		     	  	// one, and with no load running, it is put on the same page and scroll as the
		     	  	// image pager.
		     	  	if(mImagePager.getScrollX()%scrollCont != 0){
		     	  		mInfoPager.setScrollX(xDelta);
		     	  		
		     	  	}else if(!isLoadinMore){
		     	  		
		     	  		mInfoPager.setCurrentItem(position, true);
		     	  		mInfoPager.setScrollX(mImagePager.getScrollX());
		     	  	}
	
		     	  	// After the first selection, each time the offset reaches 0 a 6 px horizontal
		     	  	// shake of two cycles over 700 ms is attached to the image pager; the next
		     	  	// ACTION_DOWN cancels it.
		     	  	if (!isFirst && positionOffset == 0){
	 			  		translateAnimation = new TranslateAnimation(0, 6,0, 0);
	 				  	translateAnimation.setInterpolator(new CycleInterpolator(2));
	 					translateAnimation.setDuration(700);
	 					mImagePager.setAnimation(translateAnimation);
	            	  }
	            	
					// load the next page shortly before the end is reached
					if (position == infoPagerAdapter.getCount()-4){
			            
			        	if(!isLoadinMore){
				            
							int page = getHomeActivity().getmMatchmakerFragment().pageNumer;
							int totalPages = getHomeActivity().getmMatchmakerFragment().totalPages;
						
							// The request is made only while pageNumer is not past totalPages. An
							// exception is printed, and isLoadinMore stays set.
							if (page <= totalPages){
								try {
									isLoadinMore = true;
									
									getHomeActivity().getmMatchmakerFragment().setCoverVisibility(false);
									mProgressHUD = ProgressHUD.show(getActivity(), null, true,true, null);			
									
									
									getHomeActivity().getmMatchmakerFragment().runMatchMakerRequest(Player.sharedPlayer().user.getToken(),getHomeActivity().getmMatchmakerFragment().pageNumer);
									
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							

							}
			            
			        	}
					}
	            }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            	
                // isDragging is true only while the image pager reports the dragging state.
                if (state == ViewPager.SCROLL_STATE_DRAGGING)
               	   isDragging = true;
                 else
               	   isDragging = false;
            }
        });
        
        
        
        mImagePager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
					
					translationDistance = 0f;
					
					if(translateAnimation != null)
						translateAnimation.cancel();
					
					initialValX = event.getX();
					initialValY = event.getY();
					shouldDrag = false;
					
				}else if( event.getAction() == MotionEvent.ACTION_MOVE ){
					
					float actualX = event.getX();
					translationDistance = (actualX - initialValX);
					int scrollX = mImagePager.getScrollX();
					// Info pager scroll is image scroll plus half the finger movement. A finger
					// 400 px left from page 2 at 1000 px width gives image scroll 2400 and info
					// scroll 2400 − 200 = 2200. Nothing is copied while the image pager still sits
					// at the selected page's offset.
					int xDelta = (int) (scrollX + translationDistance*0.5f);
					int scrollContOff = mImagePager.getMeasuredWidth() * currentPosition;
					
					if(mImagePager.getScrollX() != scrollContOff ){
						mInfoPager.setScrollX(xDelta);    			
					}
					
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
					shouldDrag = true;
				}
				
				// Returning false lets the image pager still handle the event and scroll.
				return false;
			}
		});
        
        
        
        // the info pager only moves along with the image pager
        mInfoPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
        
	}
	
	/**
	 * These fragment-level listener methods do nothing; setupView registers separate anonymous
	 * listeners on the pagers.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
	
	public void setStarUpdate(boolean isStarUpdate) {
		this.isStarUpdate = isStarUpdate;
	}
		
	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
	}
	
	@Override public void onPageSelected(int position) {
	}
	
	@Override public void onPageScrollStateChanged(int state) {
	}
	
}
