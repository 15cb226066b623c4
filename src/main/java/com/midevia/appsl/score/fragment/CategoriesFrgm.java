/*
 * A fragment that lists game categories from the shared app controller and sells the unpurchased
 * ones through an in-app billing helper. fillRows builds two parallel lists, display rows and
 * their categories, so a tapped position maps to the category it shows. A tap on an unpurchased
 * row records item_sku and selectedID. It then starts the purchase flow, and each step runs from
 * the previous step's callback: purchase finished, inventory query, consume, then a server
 * request. The server's reply replaces the shared category list and redraws the rows. mHelper is
 * created in onActivityCreated, and the list's click handler relies on it.
 */
package com.midevia.appsl.score.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.activity.HomeActivity;
import com.midevia.appsl.score.model.GameCategory;
import com.midevia.appsl.score.services.RequestCallback;
import com.midevia.appsl.score.services.RestService;
import com.midevia.appsl.score.utils.CustomListCategories;
import com.midevia.appsl.score.utils.EntryItemsCategories;
import com.midevia.appsl.score.utils.IabHelper;
import com.midevia.appsl.score.utils.IabResult;
import com.midevia.appsl.score.utils.Inventory;
import com.midevia.appsl.score.utils.Item;
import com.midevia.appsl.score.utils.ProgressHUD;
import com.midevia.appsl.score.utils.Purchase;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesFrgm extends Fragment {

    /**
     * Kept across onCreateView calls. If inflation throws, this earlier view is returned again.
     */
    View view;
    private final static String TAG = "com.midevia.appsl.score";

    private ListView categoriesList;
    private CustomListCategories adapter;
    /**
     * Parallel to items: index i in both lists is the same row, and the click handler reads this
     * list by the clicked position.
     */
    private ArrayList<GameCategory> categories = new ArrayList<GameCategory>();

    private ImageView drawn;
    private boolean isbutton_press;
    private Animation slideRight;


    private ProgressHUD mProgressHUD;
    /**
     * SKU of the purchase in progress. It is overwritten on every tap, then compared against and
     * consumed by the purchase and inventory listeners.
     */
    private String item_sku = "android.test.purchased";
    /**
     * Sent to the server as category_id once consumption succeeds. For the bundle row it is "all".
     */
    private String selectedID;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A View can have only one parent, so the previous view is detached before it may be
        // returned and attached again.
        if (view != null) {
            ViewGroup parent = (ViewGroup)view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.frgm_categories, container, false);
        } catch (InflateException e) {
            /* keep the previously inflated view */
        }

        setupInterface();
        return view;
    }

    ArrayList<Item> items = new ArrayList<Item>();

    /** The rows: Score Pack while anything is unbought, then the unpurchased categories, then the purchased ones. */
    private void fillRows(){

        items.clear();
        categories.clear();

        // Counts unpurchased categories for the bundle row. Example: three categories with one
        // purchased gives 2, a subtitle of "2 categories", and four rows: Score Pack, the two
        // unpurchased, then the purchased one.
        int categsCount = 0;
        Iterator<GameCategory> it = AppController.sharedAppController().gameCategories.iterator();
        while (it.hasNext()){
            GameCategory categoria = it.next();
            if (categoria.isPurchased() == false){
                categsCount = categsCount + 1;
            }
        }



        // The bundle row is synthetic, with id "all". It goes only into the local lists, never
        // into the shared category list.
        if (categsCount > 0){
            GameCategory tempCategory = new GameCategory();
            categories.add(tempCategory);
            tempCategory.setId("all");
            tempCategory.setTitle("Score Pack");
            tempCategory.setSubtitle(categsCount+" categories");
            tempCategory.setPurchased(false);
            tempCategory.setPrice("$9.99");
            items.add(new EntryItemsCategories(tempCategory));
        }


        // The next two passes split the shared list by isPurchased, so each real category appears
        // once, unpurchased first.
        it = AppController.sharedAppController().gameCategories.iterator();
        while (it.hasNext()){
            GameCategory categoria = it.next();
            if (categoria.isPurchased() == false){
                categories.add(categoria);
                Log.d("CATEGORIES FRGM", "CATEGORY " + categoria.isPurchased() + " sub " + categoria.getSubtitle() + " title " + categoria.getTitle());
                categoria.setStatus(true);
                items.add(new EntryItemsCategories(categoria));
            }
        }



        it = AppController.sharedAppController().gameCategories.iterator();
        while (it.hasNext()){
            GameCategory categoria = it.next();
            if (categoria.isPurchased() == true){
                categories.add(categoria);
                Log.d("CATEGORIES FRGM", "CATEGORY " + categoria.isPurchased() + " sub " + categoria.getSubtitle() + " title " + categoria.getTitle());
                categoria.setStatus(true);
                items.add(new EntryItemsCategories(categoria));
            }
        }
    }

    private void setupInterface(){

        fillRows();

        // fillRows clears and refills this same items object instead of assigning a new list, and
        // setUserCategories relies on that when it only calls notifyDataSetChanged.
        adapter = new CustomListCategories(getActivity(), items);

        categoriesList  = (ListView) view.findViewById(R.id.categories_list_view);
        categoriesList.setAdapter(adapter);

        categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Taps on purchased rows do nothing.
                if (categories.get(i).isPurchased() == false){
                    final String itemSelected;
                    // The SKU is a fixed prefix plus the id. The bundle uses the short prefix with
                    // "all", and a category with id 7 gets the longer category prefix followed by
                    // 7.
                    if (categories.get(i).getId().equals("all")){
                        itemSelected = "com.midevia.score."+categories.get(i).getId();
                    } else {
                        itemSelected = "com.midevia.score.question.category."+categories.get(i).getId();
                    }
                    item_sku = itemSelected;
                    selectedID = categories.get(i).getId();
                    try{
                        if (mHelper != null){
                            // Request code 10001 identifies this flow's result when
                            // onActivityResult hands it to mHelper. The last argument is the
                            // developer payload string attached to the purchase.
                            mHelper.launchPurchaseFlow(getActivity(),itemSelected,10001,mPurchaseFinishedListener,"mypurchasetoken");
                        } else {
                            Toast.makeText(getActivity(), "Ups! something was wrong", Toast.LENGTH_SHORT).show();
                        }
                    }catch (IllegalArgumentException ia){
                        Log.e(TAG, "IllegalArgument there are other task in progress ",ia);
                        Toast.makeText(getActivity(), "Ups! something was wrong, try again", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });



        // Both branches toggle the drawer, so the flag only records whether an odd number of taps
        // has occurred.
        isbutton_press = false;
        slideRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_menu_right);
        drawn = (ImageView) view.findViewById(R.id.tab_drawn_icon);
        drawn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isbutton_press == true){
                    HomeActivity.slide_me.toggleRightDrawer();
                    isbutton_press = false;
                } else {
                    HomeActivity.slide_me.toggleRightDrawer();
                    isbutton_press = true;
                }
            }
        });

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // The helper must exist before any row is tapped. If it is null, the click handler shows a
        // toast instead.
        mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);

// Start setup. This is asynchronous and the specified listener
// will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    Log.d(TAG, "In-app Billing setup failed: " +
                            result);
                } else {
                    Log.d(TAG, "In-app Billing is set up OK");
                }
            }
        });
    }
    public static CategoriesFrgm newInstance() {

        return new CategoriesFrgm();
    }


    // The helper object
    IabHelper mHelper;

    /**
     * On failure the chain stops silently. On success it continues only when the bought SKU
     * matches the one stored at tap time.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase)
        {
            if (result.isFailure()) {
                return;
            }
            else if (purchase.getSku().equals(item_sku)) {
                consumeItem();
            }

        }
    };
    /**
     * Queries the inventory first, because consumption needs the Purchase object held there for
     * item_sku.
     */
    public void consumeItem() {
        mHelper.queryInventoryAsync(mReceivedInventoryListener);
    }

    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            if (result.isFailure()) {
                Log.d(TAG,"purchase failure");
            } else {
                // Consuming releases ownership of the SKU in the billing service, so the same SKU
                // can be bought again. The server is contacted only after this succeeds.
                mHelper.consumeAsync(inventory.getPurchase(item_sku),
                        mConsumeFinishedListener);
            }
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase,
                                              IabResult result) {

                    // runPurchase is reached only from a successful consume, so the server is told
                    // of a purchase only after the billing side is settled.
                    if (result.isSuccess()) {
                        Log.d(TAG,"purchase succesful");
                        runPurchase();
                    } else {
                        Log.d(TAG,"purchase failure");
                    }
                }
            };


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The helper reports whether the result belongs to its purchase flow (matched by request
        // code). Any other result gets the fragment's default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper, pass it on
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }



    /*

        call to the Server, set circular progressBar while the call is working.

     */
    public void runPurchase(){
        // The progress indicator is dismissed in both the success and failure callbacks. A throw
        // before the request is sent leaves it showing.
        mProgressHUD = ProgressHUD.show(getActivity(), null, true, true, null);
        try
        {

            RequestParams params = new RequestParams();

            // Uses the token of the shared logged-in player and the id recorded when the row was
            // tapped.
            params.put("token", Player.sharedPlayer().user.getToken());
            params.put("category_id", selectedID);

            RestService.doPurchaseRequest(params, new RequestCallback() {
                @Override
                public void onCompleteSuccess(org.json.JSONObject jsonResponse) {
                    mProgressHUD.dismiss();
                    try{
                        // A response with error true is only logged. A response missing the
                        // "error" key throws JSONException, which is caught below after the
                        // indicator is already gone.
                        if (jsonResponse != null && jsonResponse.getBoolean("error")){
                            Log.d("error", "Message from getChats--> "+jsonResponse.get("message")+" code: "+jsonResponse.getString("error_code"));
                        } else if (jsonResponse != null){
                            Log.d(TAG, "JSON from purchase--> "+jsonResponse);
                            setUserCategories(jsonResponse);
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int statusCode, Throwable throwable, org.json.JSONObject errorResponse) {
                    mProgressHUD.dismiss();
                    Log.d("", "Status code " + statusCode);
                    Log.w("", "onFailure(int, Header[], Throwable, JSONObject) was overriden and callback was received", throwable);
                    Toast.makeText(getActivity(), "Ups! something was wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e)
        {
            Log.e(TAG, "error en getChats ",e);
        }
    }


    /**
     * Rebuilds every category from the server reply. A missing or mistyped field throws before the
     * assignment to the shared list, which leaves the old list and rows unchanged.
     */
    public void setUserCategories(JSONObject jsonResponse) throws JSONException {
        ArrayList<GameCategory> categsArray = new ArrayList<GameCategory>();

        JSONArray categories = jsonResponse.getJSONArray("categories");
        for (int i=0; i<categories.length(); i++){
            JSONObject c = categories.getJSONObject(i);
            GameCategory cat = new GameCategory();

            cat.setId(c.getString("id"));
            cat.setTitle(c.getString("title"));
            cat.setSubtitle(c.getString("subtitle"));

            // Only the string "0" means not commercial. "1" or any other value gives true.
            cat.setCommercial(!c.getString("isCommercial").equals("0"));

            cat.setPosition(c.getInt("position"));
            cat.setPrice(c.getString("price"));
            cat.setPurchased(c.getBoolean("purchased"));

            categsArray.add(cat);
        }
        // Replaces the shared list wholesale, so categories absent from the reply disappear from
        // every screen reading it.
        AppController.sharedAppController().gameCategories = categsArray;
        // Rows are rebuilt from the new list, so a just-bought category moves to the purchased
        // group. The Score Pack row vanishes once nothing is left unpurchased.
        fillRows();
        adapter.notifyDataSetChanged();
    }

}
