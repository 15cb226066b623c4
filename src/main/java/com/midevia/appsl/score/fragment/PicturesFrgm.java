/*
 * Shows up to four profile pictures of another user in a swipeable pager with a dot indicator, and
 * offers a close button and a button that starts choosing a category against that user. One of the
 * two setUsersData overloads has to run before the view is created, because generateGallery reads
 * the pictures from usersData. Each overload fills the other representation, so usersData feeds
 * the gallery and oppUser goes to the category screen with the same profile fields. The four page
 * fragments are created along with this fragment, and only those with an image are added to the
 * pager.
 */
package com.midevia.appsl.score.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.midevia.appsl.score.R;
import com.midevia.appsl.score.utils.MyFragmentPagerAdapter;
import com.midevia.appsl.score.model.UserData;
import com.midevia.appsl.score.model.Users;
import com.midevia.appsl.score.utils.CirclePageIndicator;

import org.droidparts.net.image.ImageFetcher;

public class PicturesFrgm extends BaseFrgm {

    private View view;

    private UserData usersData;
    private Users oppUser;
    /**
     * The no-op click listener set on this layout makes it clickable, so taps on the background
     * are consumed here.
     */
    private RelativeLayout backgroud;
    private RelativeLayout close;
    private Button lestScore;
    private ImageFetcher imageFetcher;

    private MyFragmentPagerAdapter pagerAdapter;
    private ViewPager pager = null;

    private CirclePageIndicator titleIndicator;

    /**
     * Created once per PicturesFrgm and reused whenever generateGallery runs again.
     */
    private PicturesOneFrgm picturesOneFrgm = PicturesOneFrgm.newInstance();
    private PicturesTwoFrgm picturesTwoFrgm = PicturesTwoFrgm.newInstance();
    private PicturesThreeFrgm picturesThreeFrgm = PicturesThreeFrgm.newInstance();
    private PicturesFourFrgm picturesFourFrgm = PicturesFourFrgm.newInstance();

    public UserData getUsersData() {
        return usersData;
    }

    /**
     * Copies the listed fields into a new Users object; fields not listed here are not carried
     * over to oppUser.
     */
    public void setUsersData(UserData usersData) {
        this.usersData = usersData;

        this.oppUser = new Users();
        this.oppUser.setUsername(usersData.getUsername());
        this.oppUser.setUser_id(usersData.getUser_id());
        this.oppUser.setBio(usersData.getBio());
        this.oppUser.setQuickblox_id(usersData.getQuickblox_id());
        this.oppUser.setProfile_image_blur(usersData.getProfile_image_blur());

        this.oppUser.setLikes(usersData.getLikes());
        this.oppUser.setLoves(usersData.getLoves());
        this.oppUser.setDesires(usersData.getDesires());
        this.oppUser.setWants(usersData.getWants());

        this.oppUser.setProfile_image(usersData.getProfile_image());
        this.oppUser.setProfile_image2(usersData.getProfile_image2());
        this.oppUser.setProfile_image3(usersData.getProfile_image3());
        this.oppUser.setProfile_image4(usersData.getProfile_image4());
    }

    /**
     * The given Users becomes oppUser as is, and a UserData holding the same listed fields is
     * built from it.
     */
    public void setUsersData(Users user) {
        this.oppUser = user;

        this.usersData = new UserData();
        this.usersData.setUsername(user.getUsername());
        this.usersData.setUser_id(user.getUser_id());
        this.usersData.setBio(user.getBio());
        this.usersData.setQuickblox_id(user.getQuickblox_id());
        this.usersData.setProfile_image_blur(user.getProfile_image_blur());

        this.usersData.setLikes(user.getLikes());
        this.usersData.setLoves(user.getLoves());
        this.usersData.setDesires(user.getDesires());
        this.usersData.setWants(user.getWants());

        this.usersData.setProfile_image(user.getProfile_image());
        this.usersData.setProfile_image2(user.getProfile_image2());
        this.usersData.setProfile_image3(user.getProfile_image3());
        this.usersData.setProfile_image4(user.getProfile_image4());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view from an earlier creation is detached from its old container before re-inflating.
        if(view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null) {
                parent.removeView(view);
            }
        }

        // On an InflateException view keeps its previous value, and the setup below is skipped
        // when that is null.
        try {
            view = inflater.inflate(R.layout.frgm_pictures, container, false);
        }catch (InflateException e) {
        }

        if (view != null) {

            backgroud = (RelativeLayout) view.findViewById(R.id.pictures_frgm);
            backgroud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            close = (RelativeLayout) view.findViewById(R.id.pictures_content_x);
            lestScore = (Button) view.findViewById(R.id.pictures_letsScoreBtn);

            pager = (ViewPager) view.findViewById(R.id.pictures_pager);
            titleIndicator = (CirclePageIndicator) view.findViewById(R.id.pictures_indicator);

            // Needs usersData set beforehand; with none, reading its images throws
            // NullPointerException.
            generateGallery();

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Closing pops the top entry of the activity's back stack.
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    fm.popBackStack();
                }
            });

            lestScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order matters: this screen is popped and the home activity's presented
                    // fragment is removed, and the opponent is set before the category screen is
                    // pushed, so that screen has it from the start.
                    SelectCategoryFrgm selectCategoriesFrgm = new SelectCategoryFrgm();

                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    fm.popBackStack();

                    getHomeActivity().removePresentedFragment();
                    selectCategoriesFrgm.opponent = oppUser;
                    pushChildFragmentWithTitle(selectCategoriesFrgm, "Categories", false);
                }
            });

        }

        return view;
    }

    /**
     * Sets every page's image URL, then adds in order only the pages whose URL is non-null and not
     * the text "null". For example, with images one and three present, the pager has two pages
     * showing those images. The child fragment manager is used because the pages live inside this
     * fragment.
     */
    private void generateGallery() {
        picturesOneFrgm.setImageUrl(usersData.getProfile_image());
        picturesTwoFrgm.setImageUrl(usersData.getProfile_image2());
        picturesThreeFrgm.setImageUrl(usersData.getProfile_image3());
        picturesFourFrgm.setImageUrl(usersData.getProfile_image4());

        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());


        if(usersData.getProfile_image()!=null && !usersData.getProfile_image().equals("null")){
            pagerAdapter.addFragment(picturesOneFrgm);
        }

        if(usersData.getProfile_image2()!=null && !usersData.getProfile_image2().equals("null")){
            pagerAdapter.addFragment(picturesTwoFrgm);
        }

        if(usersData.getProfile_image3()!=null && !usersData.getProfile_image3().equals("null")){
            pagerAdapter.addFragment(picturesThreeFrgm);
        }

        if(usersData.getProfile_image4()!=null && !usersData.getProfile_image4().equals("null")){
            pagerAdapter.addFragment(picturesFourFrgm);
        }


        pager.setAdapter(pagerAdapter);

        // The indicator is attached after the adapter is set, so it picks up the final page count.
        titleIndicator.setViewPager(pager);
    }
}
