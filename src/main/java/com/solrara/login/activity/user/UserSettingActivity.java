/*
 * Shows the signed-in user's profile and lets them edit it: head image, nickname, sex, birthday,
 * phone, region, real name and password. The user record comes from BaseDbHelper. Simple edits
 * open dialogs here and send a single field through BaseHttpClient.userUpdateProfileNew; other
 * edits open separate screens whose changes onResume picks up. A head image goes through pick or
 * camera, then crop, then upload via UploadImageFragment. The upload result returns as an EventBus
 * event and is then saved to the profile. Because the EventBus registration lives in
 * onResume/onPause, upload results are only received while the activity is in the foreground.
 */
package com.solrara.login.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.adapter.DialogItemAdapter;
import com.solrara.common.base.BaseFragmentActivity;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.event.MineTabRefreshEvent;
import com.solrara.common.event.UploadToQiniuEvent;
import com.solrara.common.fragment.UploadImageFragment;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.manager.AddressManager;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.util.ViewFindUtils;
import com.solrara.common.vo.UserVo;
import com.solrara.common.widget.CircleUserHeadView;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.DatePickerView;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.common.widget.wheel.CityPicker;
import com.solrara.lib.dialog.GeneralDialog;
import com.solrara.lib.dialog.listener.OnBtnClickL;
import com.solrara.login.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;

/**
 * 用户资料设置
 * 
 */
public class UserSettingActivity extends BaseFragmentActivity implements View.OnClickListener,IInt{

	public final static String NICKNAME = "nickname_modified";
	/**
	 * Message code the handler receives once a new head image URL has been saved to the profile
	 * and the local record.
	 */
	public final static int SUCCESS = 100;
	private LinearLayout sex_click;
	private LinearLayout password_click;
	private CircleUserHeadView user_circle;
	private TextView nameTxt;
	private TextView mobilePhoneTxt;
	private TextView realNameTxt;
	private LinearLayout nickname_click;
	private LinearLayout mobilephone_click;
	private LinearLayout head_click;
	private LinearLayout birthday_click;
	private TextView sexTxt;
	private TextView birthdayTxt;
	private TextView addressTxt;
	private LinearLayout address_click;
	private LinearLayout realname_click;
	/**
	 * Sex choice shared by the sex dialog, onClick and updateSex. initData seeds it from the
	 * stored sex label, and the dialog's confirm button commits it.
	 */
	private boolean isMan;
	private Button btn_man;
	private Button btn_women;
	private LinearLayout manlly;
	private LinearLayout womanlly;
	/**
	 * File the camera writes to, set when the camera option is chosen; onActivityResult feeds it
	 * to the crop step, and onDestroy deletes it.
	 */
	private File cameraTempFile;
	/**
	 * Crop output from either source; it is uploaded when the crop result arrives and deleted in
	 * onDestroy.
	 */
	private File cutTempFile;
	/**
	 * Cached user record loaded in init. It is replaced after a region change or head upload; when
	 * no record is stored it stays null and no views are bound.
	 */
	private UserVo user;
	private LoadingDialog pDialog;
	/**
	 * Performs the image upload; its result is delivered back to onEventMainThread as an
	 * UploadToQiniuEvent.
	 */
	private UploadImageFragment uploadImageFragment;
	private View headArrow;
	private View nickArrow;
	private View sexArrow;
	private View birthdayArrow;
	private View realname_arrow;
	private View addres_arrow;
	private View mobile_arrow;
	private View endLine;
	
	public static final int N_REQUEST_CODE = 1; 
	public static final int N_RESULT_CODE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_activity_user);
		// init runs before the title bar and address setup, and it binds views only when a stored
		// user exists.
		init();
		intTopBar();
		// Region data is prepared once at creation, ahead of any click that opens the city picker.
		loadAddress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//注册EventBus
		EventBus.getDefault().register(this);

		// Re-reads the stored record on every resume so changes made on the nickname, phone and
		// real-name screens show on return. The local variable shadows the field, so the cached
		// user field is not refreshed here.
		UserVo user = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
		//处理user为null时，空指针异常
		if(user == null){
			// With no stored user, init never bound the text views, so finishing here keeps the
			// else branch from touching them.
			this.finish();
		}else{
			nameTxt.setText(user.getNickname());
			mobilePhoneTxt.setText(getPhone(user.phone));
			realNameTxt.setText(user.real_name);
		}
	}

	private void loadAddress(){
		AddressManager.getInstance().saveAddressData(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//注销 EventBus
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void intTopBar() {
		TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
		toptitlebarview.setTtileTxt(getString(R.string.title_edit));
		toptitlebarview.showActionBtn0(View.GONE);
	}
	
	@Override
	public void init() {
		// If no user is stored, the whole block is skipped: no views are found and no listeners
		// are set.
		user = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
		
		if(user != null){
			user_circle = (CircleUserHeadView) this.findViewById(R.id.user_circle);
			user_circle.setHeadBorder(0);
			head_click = (LinearLayout) this.findViewById(R.id.head_click);
			head_click.setOnClickListener(this);
			headArrow = (View) this.findViewById(R.id.head_arrow);
			nickname_click = (LinearLayout) this.findViewById(R.id.nickname_click);
			nameTxt = (TextView) this.findViewById(R.id.nameTxt);
			nickArrow = (View) this.findViewById(R.id.nick_arrow);
			sex_click = (LinearLayout) this.findViewById(R.id.sex_click);
			sexTxt = (TextView) this.findViewById(R.id.sexTxt);
			sexArrow = (View) this.findViewById(R.id.sex_arrow);
			birthday_click = (LinearLayout) this.findViewById(R.id.birthday_click);
			birthdayTxt = (TextView) this.findViewById(R.id.birthdayTxt);
			birthdayArrow = (View) this.findViewById(R.id.birthday_arrow);
			mobilephone_click = (LinearLayout) this.findViewById(R.id.mobilephone_click);
			mobilePhoneTxt = (TextView) this.findViewById(R.id.mobilePhoneTxt);
			mobile_arrow = (View) this.findViewById(R.id.mobile_arrow);
			address_click = (LinearLayout) this.findViewById(R.id.address_click);
			addressTxt = (TextView) this.findViewById(R.id.addressTxt);
			addres_arrow = (View) this.findViewById(R.id.addres_arrow);
			realname_click = (LinearLayout) this.findViewById(R.id.realname_click);
			realNameTxt = (TextView) this.findViewById(R.id.realNameTxt);
			realname_arrow = (View) this.findViewById(R.id.realname_arrow);
			password_click = (LinearLayout) this.findViewById(R.id.password_click);
			endLine = (View) this.findViewById(R.id.view_end_line);
			
			head_click.setOnClickListener(this);
			nickname_click.setOnClickListener(this);
			sex_click.setOnClickListener(this);
			password_click.setOnClickListener(this);
			mobilephone_click.setOnClickListener(this);
			address_click.setOnClickListener(this);
			realname_click.setOnClickListener(this);
			uploadImageFragment = new UploadImageFragment();
			// Accounts that signed in through another provider (isOtherLogin) get no password row;
			// onClick also blocks head and nickname edits for them.
			setEditable(!user.isOtherLogin);
			initData();
		}
		
		
	}

	private void setEditable(boolean isEdit) {
		password_click.setVisibility(isEdit ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Head image and nickname edits are ignored for other-provider logins. Sex, phone, region
		// and real name stay editable for every account.
		if (v.getId() == R.id.head_click) {// 设置图像
			if(!user.isOtherLogin){
				btnImgUpload(head_click);
			}
		} else if (v.getId() == R.id.nickname_click) {// 设置昵称
			if(!user.isOtherLogin){
				gotoNicknameModifyAct();
			}
		} else if (v.getId() == R.id.sex_click) {// 设置性别
				showSexChooseDialog();
			
		} else if(v.getId() == R.id.birthday_click){
			//生日只能设置一次，一旦设置不能修改
			if(CommonUtil.isNull(birthdayTxt.getText().toString().trim())){
				showDateChooseDialog();
			}
		} else if (v.getId() == R.id.password_click) {// 设置密码
			Intent intent = new Intent(this, ChangPassWordActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.mobilephone_click) {// 设置手机号
			gotoMobilePhoneAct();
		} else if (v.getId() == R.id.address_click) {// 设置常居地
			showAddressChooseDialog();
		} else if (v.getId() == R.id.realname_click) {// 设置真实姓名
			gotoRealNameModifyAct();
		} else if (v.getId() == R.id.manlly) {// 设置男性
			isMan = true;
			btn_man.setBackgroundResource(isMan?R.drawable.ico_selected:R.drawable.ico_not_selected);
			btn_women.setBackgroundResource(isMan?R.drawable.ico_not_selected:R.drawable.ico_selected);
		} else if (v.getId() == R.id.womanlly) {// 设置女性
			isMan = false;
			btn_man.setBackgroundResource(isMan?R.drawable.ico_selected:R.drawable.ico_not_selected);
			btn_women.setBackgroundResource(isMan?R.drawable.ico_not_selected:R.drawable.ico_selected);
		}
	}

	

	/**
	 * Fills the views from the cached user field. It is called from init and again by the handler
	 * after a head upload.
	 */
	private void initData() {
		if(user == null){
			return;
		}
		
		if (TextUtils.isEmpty(user.getNickname())) {
			nameTxt.setText("");
		} else {
			nameTxt.setText(user.getNickname());
		}
		if (!TextUtils.isEmpty(user.getHeadUrl())) {
			user_circle.setHeadImg(user.getUserId(), user.getHeadUrl(), "", user.head_v_type);
		}
		if (TextUtils.isEmpty(user.sex_id)) {
			sexTxt.setText("");
			isMan = false;
		} else {
			// Only an exact match with the male label sets isMan; any other non-empty value counts
			// as female.
			isMan = user.sex_id.equals("男") ? true : false;
			sexTxt.setText(user.sex_id);
		}
		if (TextUtils.isEmpty(user.birthday)) {
			birthdayTxt.setText("");
			// The click listener is attached only while no birthday is stored, so a set birthday
			// row does not react to taps.
			birthday_click.setOnClickListener(this);
		} else {
			//生日已设置，不可再修改，隐藏箭头
			birthdayArrow.setVisibility(View.INVISIBLE);
			birthdayTxt.setText(user.birthday);
		}
		
		if(!CommonUtil.isNull(user.phone)){
			mobilePhoneTxt.setText(getPhone(user.phone));
		}
		
		// A region is shown only when province, city and county are all present. The country falls
		// back to a default label, for example province A, city B, county C with no country gives
		// "中国-A-B-C".
		if(!CommonUtil.isNull(user.province) && !CommonUtil.isNull(user.city) && !CommonUtil.isNull(user.county)){
			String country = CommonUtil.isNull(user.country)?"中国" : user.country;
			addressTxt.setText(country + "-" + user.province + "-" + user.city + "-" + user.county);
		}
		
		if(!CommonUtil.isNull(user.real_name)){
			realNameTxt.setText(user.real_name);
		}
	}

	/**获取手机号，中间四位显示为****
	 * @param phone
	 * @return
	 */
	private String getPhone(String phone) {
		// Keeps the first three characters and everything from index 7 on, so "12345678901"
		// becomes "123****8901". Null or empty input is returned unchanged, and the input must
		// have at least seven characters.
		String phoneStr = phone;
		if(!CommonUtil.isNull(phoneStr)){
			phoneStr = phoneStr.substring(0, 3) + "****" + phoneStr.substring(7, phoneStr.length());
		}
		return phoneStr;
	}

	private void gotoNicknameModifyAct() {
		// Reads the stored record fresh rather than the cached field; the current nickname is
		// passed on as the "key_name" extra.
		UserVo user = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
		Intent it = new Intent();
		it.setClass(this, ActNicknameModify.class);
		it.putExtra("key_name", user.getNickname());
		startActivity(it);
	}

	private void gotoRealNameModifyAct() {
		UserVo user = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
		Intent it = new Intent();
		it.setClass(this, ActUserRealName.class);
		it.putExtra("key_name", user.real_name);
		startActivity(it);
	}
	
	private void gotoMobilePhoneAct() {
		Intent it = new Intent();
		it.setClass(this, ActMobilePhone.class);
		// Unlike the nickname and real-name screens, this one uses the cached user field for the
		// current phone.
		it.putExtra("phone", user.phone);
		startActivity(it);
	}
	
	/**显示日期选择对话框*/
	private void showDateChooseDialog() {
		// The picker spans 1900 to the current year. Because onClick opens this dialog only when
		// the birthday text is empty, it starts at 1990-01-01.
		int curYear = Calendar.getInstance().get(Calendar.YEAR);
		int startYear = 1900;
		String curDate = "1990-01-01";
		if(!TextUtils.isEmpty(birthdayTxt.getText())){
			curDate = birthdayTxt.getText().toString();
		}
		final GeneralDialog dialog = new GeneralDialog(this);
		final DatePickerView view = new DatePickerView(this, startYear, curYear, curDate);
		view.setLoop(false,true,true);
		dialog.setTitleLineColor(getResources().getColor(R.color.c2));
		dialog.setTitleLineHeight(2);
		dialog.setTitleTextColor(getResources().getColor(R.color.c2));
		dialog.setContent(view);
		dialog.setTitleTextSize(19f);
		dialog.setTitleHeight(69);
		dialog.setTitle("修改生日");
		dialog.setPositiveButton("确定",new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				// The date dialog is passed along so the confirm step can close it only after the
				// server accepts the date.
				showBirthdayConfirmDialog(view.getSelectedDate(), dialog);
			}
		});
		dialog.setNegativeButton("取消",new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
		//重新设置对话框布局
		dialog.getWindow().setLayout(BaseConfig.screenWidth, LayoutParams.WRAP_CONTENT);
	}
	
	/**显示日期确认对话框
	 * @param dateDesc */
	private void showBirthdayConfirmDialog(final String dateDesc, final GeneralDialog callbackDialog){
		final GeneralDialog dialog = new GeneralDialog(this);
		dialog.setTitle("确认生日？");
		dialog.setContent("生日与你的权益相关，输入后不可修改");
		dialog.setNegativeButton("重新选择", new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("确定",new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				// The text is filled before the request goes out. onFailure clears it again, which
				// keeps onClick's empty-text check true so the user can retry.
				birthdayTxt.setText(dateDesc);
				// Only the fourth argument (birthday) is set. Elsewhere in this class the third
				// carries the head URL, the seventh to ninth the region, and the eleventh the sex.
				BaseHttpClient.userUpdateProfileNew(null, null, null, dateDesc, null, null, null,null, null, null, null, new OnJsonResultListener<String>() {
							@Override
							public void onSuccess(String vo) {
								CustomToast.createToast(UserSettingActivity.this,getResources().getString(R.string.success_update_brithday), CustomToast.TOAST_SUCCESS).show();
								UserProxy.saveData2UserVo("MB.MasterOfDesigner.Birthday", dateDesc);
								//设置生日成功后不允许修改
								birthdayArrow.setVisibility(View.INVISIBLE);
								//关闭日期选择对话框
								callbackDialog.dismiss();
							}

							@Override
							public void onFailure(int errorCode, String msg) {
								CustomToast.createToast(UserSettingActivity.this, CommonUtil.isNull(msg)?"生日更新失败":msg, CustomToast.TOAST_FAIL).show();
								birthdayTxt.setText("");
							}
						});
				// The confirm dialog closes right away, but the date dialog stays open until
				// onSuccess dismisses it.
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**显示城市替换对话框*/
	private void showAddressChooseDialog() {
		View horzontalView;

		LayoutInflater inflater = LayoutInflater.from(this);
		horzontalView = inflater.inflate(R.layout.dialog_city_picker, null);
		final CityPicker cityPicker = (CityPicker) horzontalView.findViewById(R.id.citypicker);
		// The picker opens at the stored province, city and county.
		cityPicker.setRegion(user.province, user.city, user.county);
		final GeneralDialog dialog = new GeneralDialog(this);
		dialog.setTitleLineColor(getResources().getColor(R.color.c2));
		dialog.setTitleLineHeight(2);
		dialog.setTitleTextColor(getResources().getColor(R.color.c2));
		dialog.setContent(horzontalView);
		dialog.setTitleTextSize(19f);
		dialog.setTitleHeight(69);
		dialog.setTitle("区域");
		dialog.setPositiveButton("确定",new OnBtnClickL(){
			@Override
			public void onBtnClick() {
				// getCityName is split on "-" into province, city and county, so three parts are
				// expected.
				String province = cityPicker.getCityName().split("-")[0];
				String city =  cityPicker.getCityName().split("-")[1];
				String county = cityPicker.getCityName().split("-")[2];
				BaseHttpClient.userUpdateProfileNew(null, null, null, null, null, null, province,city, county, null, null,new OnJsonResultListener<String>() {
					@Override
					public void onSuccess(String vo) {
						CustomToast.createToast(UserSettingActivity.this,"地址更新成功", CustomToast.TOAST_SUCCESS).show();
						// The label shows the picker's three-part name, without the country prefix
						// that initData adds.
						addressTxt.setText(cityPicker.getCityName());
						
						UserProxy.saveData2UserVo("update_address", cityPicker.getCityName());
						// Reloads the cached user so the next picker opens at the new region.
						user = BaseDbHelper.getInstall().getVo(
								UserVo.class, UserVo.class);
					}
					
					@Override
					public void onFailure(int errorCode, String msg) {
						CustomToast.createToast(UserSettingActivity.this, CommonUtil.isNull(msg)?"地址更新失败":msg, CustomToast.TOAST_FAIL).show();
					}
				});
				
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("取消",new OnBtnClickL(){
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
		//重新设置对话框布局
		dialog.getWindow().setLayout(BaseConfig.screenWidth, LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Image flow: a gallery or camera result starts a crop into cutTempFile. The crop result
		// shows the loading dialog and starts the upload, and onEventMainThread then carries on
		// with the uploaded URL.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CommonUtil.REQUEST_CODE_SELECT_PIC:// 选择照片
				if (data != null) {
					cutTempFile = CommonUtil.startCutPic(this, data.getData(), 480);
				}
				break;
			case CommonUtil.REQUEST_CODE_CAMERA:// 拍摄照片
				// cameraTempFile is set only when the camera option was chosen in
				// showPictureDialog.
				if (cameraTempFile != null) {
					cutTempFile = CommonUtil.startCutPic(this,
							Uri.fromFile(cameraTempFile), 480);
				}
				break;

			case CommonUtil.REQUEST_CODE_CUT_PIC:// 裁剪照片
				// The loading dialog is closed by the handler on success, or by the failure paths
				// in onEventMainThread and upload.
				createDialog();
				// 执行上传
				Uri uri = Uri.fromFile(cutTempFile);
				uploadImageFragment.upToQiniu(uri);
				break;
			default:
				break;
			}
		}
	}
	public void btnImgUpload(View view) {
		// The picture menu opens only when the user has a non-empty id.
		if (!TextUtils.isEmpty(user.getUserId())) {
			showPictureDialog();
		}
	}
	public void showPictureDialog() {
		final String[] stringItems = { "拍照", "从手机相册选择" };
		final DialogItemAdapter adapter = new DialogItemAdapter(this,
				stringItems);
		final AlertDialog dialog = new AlertDialog.Builder(this).setAdapter(
				adapter, null).create();
		dialog.setCanceledOnTouchOutside(true);
		adapter.setOnItemClickListener(new DialogItemAdapter.OnDialogItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Position 0 is the camera, which records its target file; position 1 opens the
				// gallery.
				if (position == 0) {
					dialog.dismiss();
					cameraTempFile = CommonUtil.cameraPic(UserSettingActivity.this);
				} else if (position == 1) {
					dialog.dismiss();
					CommonUtil.selectPics(UserSettingActivity.this);
				}
			}
		});
		dialog.show();
	}
	
	public void showSexChooseDialog() {
		View horzontalView;

		LayoutInflater inflater = LayoutInflater.from(UserSettingActivity.this);
		horzontalView = inflater.inflate(R.layout.u_dialog_sex, null);

		// The dialog layout is inflated fresh on every open, replacing these fields. Their clicks
		// go to onClick.
		manlly = (LinearLayout) ViewFindUtils.find(horzontalView, R.id.manlly);
		womanlly = (LinearLayout) ViewFindUtils.find(horzontalView, R.id.womanlly);
		btn_man = (Button) ViewFindUtils.find(horzontalView, R.id.btn_man);
		btn_women = (Button) ViewFindUtils.find(horzontalView, R.id.btn_women);
		manlly.setOnClickListener(this);
		womanlly.setOnClickListener(this);
		// The icons start from the current isMan value, so reopening shows the last choice.
		btn_man.setBackgroundResource(isMan?R.drawable.ico_selected:R.drawable.ico_not_selected);
		btn_women.setBackgroundResource(isMan?R.drawable.ico_not_selected:R.drawable.ico_selected);
		final GeneralDialog dialog = new GeneralDialog(this);
		dialog.setTitleLineColor(getResources().getColor(R.color.c2));
		//重新设置对话框宽度
		dialog.widthScale(0.85f);
		dialog.setTitleLineHeight(2);
		dialog.setTitleTextColor(getResources().getColor(R.color.c2));
		dialog.setContent(horzontalView);
		dialog.setTitleTextSize(19f);
		dialog.setTitleHeight(69);
		dialog.setTitle("性别");
		dialog.setPositiveButton("确定",new OnBtnClickL(){

			@Override
			public void onBtnClick() {
				// Confirm shows the new label at once and then sends it to the server.
				sexTxt.setText(isMan ? "男" : "女");
				updateSex();
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("取消",new OnBtnClickL(){

			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	private void updateSex() {
		// The sex label goes in the eleventh argument. On success it is also written into the
		// local record under the gender key.
		final String sex = isMan ? "男" : "女";
		BaseHttpClient.userUpdateProfileNew(null, null, null, null, null, null, null, null, null, null, sex,
				new OnJsonResultListener<String>() {
					@Override
					public void onSuccess(String vo) {
						CustomToast.createToast(UserSettingActivity.this,getResources().getString(R.string.success_update_sex), CustomToast.TOAST_SUCCESS).show();
						UserProxy.saveData2UserVo("MB.MasterOfDesigner.Gender", sex);
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						CustomToast.createToast(UserSettingActivity.this, CommonUtil.isNull(msg)?"性别更新失败":msg, CustomToast.TOAST_FAIL).show();
					}

				});
	}
	
	/**
	 * Saves an uploaded head URL to the profile. On success it updates the stored record and the
	 * cached field, refreshes the shared head image, and then signals the handler.
	 */
	private void upload(final String url) {
		BaseHttpClient.userUpdateProfileNew(null, null, url, null, null, null, null, null, null, null, 
				null,new OnJsonResultListener<String>() {
					@Override
					public void onSuccess(String vo) {
						UserVo userVo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
						userVo.headPortrait = url;
						user = userVo;
						BaseDbHelper.getInstall().saveVo(UserVo.class, userVo);
						UserProxy.upDateHeadImage(UserSettingActivity.this, url);
						handler.sendEmptyMessage(SUCCESS);
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						// Failure closes the loading dialog and shows a message chosen from the
						// error code.
						closeLoadingDialog();
						BaseErrorCode.showErrorMsg(UserSettingActivity.this, errorCode, msg);
					}
				});
	}
	
	/**
	 * On SUCCESS it closes the loading dialog, shows a toast, tells the mine tab to refresh, and
	 * redraws the views from the updated user field.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				closeLoadingDialog();
				CustomToast.createToast(UserSettingActivity.this,"头像上传成功", CustomToast.TOAST_SUCCESS).show();
				EventBus.getDefault().post(new MineTabRefreshEvent("tab_collocation_published"));
				initData();
				break;
			default:
				break;
			}
		};
	};
	private AlertDialog dialog;
	
	/** 创建上传进度框  */
	private void createDialog() {
		// createLoadingDialog comes from the base activity; closeLoadingDialog later dismisses the
		// same dialog.
		createLoadingDialog(getString(R.string.discuss_dialog_title), true).show();
	}

	/** 收到七牛返回刷新数据 */
	public void onEventMainThread(UploadToQiniuEvent event) {
		// An empty url means the upload failed. Otherwise the returned key is joined to
		// BaseConfig.QINIU_DOMAIN to form the full head URL.
		if (!TextUtils.isEmpty(event.url)) {
			upload(BaseConfig.QINIU_DOMAIN + event.url);
		} else {
			CustomToast.createToast(UserSettingActivity.this,"头像上传失败", CustomToast.TOAST_FAIL).show();
			closeLoadingDialog();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Temporary camera and crop files are deleted when the activity is destroyed, whether or
		// not an upload finished.
		user = null;
		if(cameraTempFile != null){
			cameraTempFile.delete();
			cameraTempFile = null;
		}
		if(cutTempFile != null){
			cutTempFile.delete();
			cutTempFile = null;
		}
	}
}
