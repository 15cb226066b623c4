package com.midevia.appsl.score.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.midevia.appsl.score.fragment.ImageGameCarrucelFrgm;
import com.midevia.appsl.score.model.Users;

import java.util.ArrayList;

/**
 * One picture page per user. Each adapter makes its own pages, so a new adapter shows new data.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Users> usersData = new ArrayList<Users>();

	public ImagePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * The users are copied, so later changes to the caller's list need a new adapter. Null means none.
	 */
	public void setUsersData(ArrayList<Users> usersData) {
		this.usersData = usersData == null ? new ArrayList<Users>() : new ArrayList<Users>(usersData);
	}

	@Override
	public Fragment getItem(int position) {
		ImageGameCarrucelFrgm fragment = new ImageGameCarrucelFrgm();
		fragment.setUser(usersData.get(position));
		return fragment;
	}

	@Override
	public int getCount() {
		return usersData.size();
	}
}
