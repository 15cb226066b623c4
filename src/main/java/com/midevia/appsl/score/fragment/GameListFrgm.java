/*
 * Lists matchmaker users in a pull-to-refresh list, one EntryItemsGame row per user. Pulling the
 * list asks the matchmaker fragment for the current page; setUsersData then refills the rows and
 * ends the refresh. Row clicks open either category selection against that user or the user's info
 * screen.
 */
package com.midevia.appsl.score.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.utils.CustomListGame;
import com.midevia.appsl.score.utils.EntryItemsGame;
import com.midevia.appsl.score.utils.Item;
import com.midevia.appsl.score.utils.OnCustomOnClickListenerThree;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class GameListFrgm extends BaseFrgm implements OnCustomOnClickListenerThree{
	
	private static final String TAG = "GameListFrgm";
	private View view;
	private int listViewIndex;
	private int listViewTop;
	private ArrayList<Users> usersData;
	private Users opponent;
	private CustomListGame adapter;
	ArrayList<Item> items = new ArrayList<Item>();
	private PullToRefreshListView gameList;
	/**
	 * Set when a pull starts a request and cleared by setUsersData; while it is set, further pulls
	 * request nothing.
	 */
	private boolean isLoadingMore = false;
	
	public GameListFrgm() {
	}
	
	 public ArrayList<Users> getUsersData() {
		return usersData;
	}

	/**
	 * Before the adapter exists the list is only stored for loadData. Afterwards it refills the
	 * items list object the adapter was given; unlike loadData, this adds star users too. A null
	 * list throws there once the adapter exists.
	 */
	public void setUsersData(ArrayList<Users> usersData) {
		this.usersData = usersData;
		if(adapter != null){
			
			items.clear();
			
			for (Users user : usersData) {
				items.add(new EntryItemsGame(user));
			}
			
			adapter.notifyDataSetChanged();
			
			isLoadingMore = false;
			// gameList is looked up again from view before the refresh spinner is ended.
			gameList = (PullToRefreshListView) view.findViewById(R.id.game_list_view);
			gameList.onRefreshComplete();
			
		}
	}

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		
		try {
			view = inflater.inflate(R.layout.frgm_game_list, container, false);
			
		} catch (InflateException e) {
		}
		
		gameList = (PullToRefreshListView) view.findViewById(R.id.game_list_view);
		
		// pulling the list requests the next matchmaker page
		gameList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

	            @Override
	            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	            	
	        		Log.d(TAG,"--onRefreshList doMoreData??");
					int page = getHomeActivity().getmMatchmakerFragment().pageNumer;
	        		Log.d(TAG,"--onRefreshList doMoreData page"+page);
					
	        		Log.d(TAG,"--onRefreshList doMoreData total pagr"+getHomeActivity().getmMatchmakerFragment().totalPages);

	        		try {
						// A pull within totalPages while nothing is loading sends one request.
						// Past totalPages nothing is requested. Within range but already loading,
						// nothing happens and the spinner waits for setUsersData.
						if (page <= getHomeActivity().getmMatchmakerFragment().totalPages && !isLoadingMore){
							isLoadingMore = true;
							
							Log.d(TAG,"refrshing list");
							
							getHomeActivity().getmMatchmakerFragment().runMatchMakerRequest(Player.sharedPlayer().user.getToken(), page);
							
						}else if (page>getHomeActivity().getmMatchmakerFragment().totalPages){
							
							// The spinner is ended 500 ms later.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									gameList.onRefreshComplete();
								}
							}, 500);
							
							Log.d(TAG," final reached");
						}
					
					} catch (Exception e) {
						 
						// Any exception, such as a missing home activity, is logged and the pull
						// is otherwise ignored.
						Log.e(TAG,"error en gamelist " ,e );
					}
	            	
	
	            }
	    	});
		 
		
		// With usersData still null, no adapter is set here.
		loadData();
		return view;
	}
	
	private void loadData(){
		
		if(usersData != null){
			
			// A view made again starts from no rows.
			items.clear();
			for (Users user : usersData) {
				// Star users get no row here.
				if(!user.isStar()){
					items.add(new EntryItemsGame(user));
				}
			}
			
			adapter = new CustomListGame(getActivity(), items, this);
			gameList.setAdapter(adapter);
		}
	}

	@Override
	public void OnCustomClick(View aView, String tag, int pos, Users user) {
		
		// A "new_game" tag opens category selection against this user, and an "info" tag opens the
		// user's info under their username; any other or null tag is ignored.
		if(tag != null && tag.equals("new_game")){
			SelectCategoryFrgm selectCategoriesFrgm = new SelectCategoryFrgm();
			selectCategoriesFrgm.opponent = user;
			pushChildFragmentWithTitle(selectCategoriesFrgm,"Categories",true);
			
		}else if(tag != null && tag.equals("info")){
			
			UserInfoFrgm userInfoFrgm = new UserInfoFrgm();
			userInfoFrgm.setUsersData(user);
			pushChildFragmentWithTitleAndMenu(userInfoFrgm,user.getUsername(),true);
			
		}
	}
	
}
