/*
 * Hosts two alert tabs in a ViewPager under a toolbar whose up button closes the activity.
 * onCreate sets the layout and toolbar, then initComponent builds the connection detector, resets
 * the shared lstAlert and wires the tabs. getAlert fetches alerts of a given type through
 * AlertGetRequest. It shows a progress dialog until its callback runs, then copies the response's
 * data array into lstAlert.
 */
package com.syvilix.miamimetro_app.dashboard.alert.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.alert.service.fragment.BusAlertFragment;
import com.syvilix.miamimetro_app.dashboard.alert.service.fragment.CommuterRailAlertFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.bus.adapter.TabPager;
import com.syvilix.miamimetro_app.dashboard.server.AlertGetRequest;
import com.syvilix.miamimetro_app.interfaces.RecyclerClickListner;
import com.syvilix.miamimetro_app.utils.ConnectionDetector;
import com.syvilix.miamimetro_app.utils.CustomTabLayout;
import com.syvilix.miamimetro_app.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertActivity extends AppCompatActivity implements RecyclerClickListner,
		View.OnClickListener {

	ProgressDialog progressDialog;
	/**
	 * Public and static, so it belongs to the class rather than to one activity instance. Each
	 * initComponent call replaces it with a new empty list.
	 */
	public static ArrayList<JSONObject> lstAlert;

	private Context mContext;

	private ConnectionDetector cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert);


		mContext = this;
		Log.e("ALrt Actv","OnCreate");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(Utility.getCustomStyleString(mContext, mContext.getString(R.string.Boston_Trasit_Alerts)));
		}


		initComponent();



	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			// The up arrow enabled in onCreate arrives as android.R.id.home, and finishing closes
			// this activity.
			case android.R.id.home:
				finish();
				result = true;
				break;


			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}


	private void initComponent() {
		cd = new ConnectionDetector(mContext);
		lstAlert = new ArrayList<>();
		tabLayout();
	}

	@Override
	public void onItemClick(View view, int position, String str_item_response) {

	}

	/*Tablayout*/
	public void tabLayout(){
		TabPager pagerAdapter = new TabPager(getSupportFragmentManager());


		// Tabs follow insertion order, with bus alerts at index 0 and commuter rail at index 1.
		// Each add supplies both the fragment and its styled title.
		pagerAdapter.add(BusAlertFragment.newInstance(1),
				Utility.getCustomStyleString(mContext,mContext.getString(R.string.Bus_Alert)));
		pagerAdapter.add(CommuterRailAlertFragment.newInstance(2),
				Utility.getCustomStyleString(mContext,mContext.getString(R.string.Commuter_Rail_Alert)));


		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});


		CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tab);
		tabLayout.setupWithViewPager(viewPager);

		// Assumes the tab layout's first child is a container holding one view per tab, in tab
		// order. Each tab view created by setupWithViewPager is asked to lay itself out again.
		for (int i = 0; i < tabLayout.getTabCount(); i++){
			ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
			View tab = vg.getChildAt(i);
			tab.requestLayout();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}


	private void getAlert(final String alert_type) {

		// The dialog stays up until the callback below dismisses it, at the start of any response
		// handling.
		progressDialog.setMessage("loading");
		progressDialog.show();


		AlertGetRequest.AlertGETRequestCallback alertGETRequestCallback = new AlertGetRequest.AlertGETRequestCallback() {
			@Override
			public void OnCompleteCallback(JSONObject jObject, AjaxStatus status) {
				try {
					if (progressDialog.isShowing() && progressDialog != null) {
						progressDialog.dismiss();
					}

					// Only HTTP 200 counts as success; any other code shows a generic error toast
					// and leaves lstAlert untouched.
					if (status.getCode() == 200) {
						JSONArray jArrayBusRoute = jObject.getJSONArray("data");
						// The list is cleared only when data has entries, so an empty array keeps
						// the previous alerts and only shows a no-alerts toast. A missing data key
						// throws into the catch below, and no toast is shown.
						if (jArrayBusRoute.length() > 0 && jArrayBusRoute != null) {
							lstAlert.clear();
							for (int i = 0; i < jArrayBusRoute.length(); i++) {
								lstAlert.add(jArrayBusRoute.getJSONObject(i));
							}

						} else {
							Toast.makeText(mContext, "" + mContext.getString(R.string.No_alerts_found), Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(mContext, "" + mContext.getString(R.string.Something_wrong), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		new AlertGetRequest(mContext, alert_type, alertGETRequestCallback);


	}



}
