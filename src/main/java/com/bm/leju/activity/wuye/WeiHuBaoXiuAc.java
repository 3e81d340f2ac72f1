/*
 * Runs the repair-request form. It loads two code lists from the service into a fault-type spinner
 * and a time-slot spinner, lets the user pick a service date and up to five photos, then checks
 * the inputs and uploads them as a multipart post. Photo paths come back from the capture base
 * class through onPhotoTaked and collect in uploadListImg. notifyList then rebuilds the grid's
 * listImg from those paths, with an add tile at the end. The spinner callbacks keep selectType and
 * selectDateType on the chosen code ids, which submit copies into the post. A successful upload
 * opens the success page and closes this one.
 */
package com.bm.leju.activity.wuye;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseCaptureActivity;
import com.bm.leju.adapter.GridImgAdapter;
import com.bm.leju.app.App;
import com.bm.leju.dialog.ThreeButtonDialog;
import com.bm.leju.entity.Code;
import com.bm.leju.entity.ImageTag;
import com.bm.leju.entity.post.ComplaintsPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.http.ProgressMultiPartEntity;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.util.Util;
import com.bm.leju.widget.FuGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**维护报修
 */
public class WeiHuBaoXiuAc extends BaseCaptureActivity implements
		View.OnClickListener {
	
    private String TAG = "WeiHuBaoXiuAc";
	private Context context;
	private RelativeLayout rl_subbaoxiu;
	private ArrayAdapter<String> spinerAdapter, dateSpAdapter;// 适配器
	private List<String> sortListNames = new ArrayList<String>();
	/**
	 * Codes behind sp_baozhang, replaced as a whole by the service result; sortListNames holds
	 * their display names in the same order, so one spinner position indexes both lists.
	 */
	private List<Code> sortList = new ArrayList<Code>();
	private List<String> dateListNames = new ArrayList<String>();
	private List<Code> dateList = new ArrayList<Code>();
	/**
	 * _year, _month and _day seed the date picker and change on every pick; _month is zero-based,
	 * as Calendar and DatePicker use it.
	 */
	private int _year;
	private int _month;
	private int _day;
	/**
	 * Code ids of the current spinner picks; each is set to the first code when its list arrives
	 * and follows every later selection, and submit goes no further while either is empty.
	 */
	String selectType, selectDateType;
	private GridImgAdapter imgAdapter;
	private FuGridView fgv_gridView;
    /**
     * Grid model: one entry per photo, followed by one add tile (empty image string, tag true).
     */
    private List<ImageTag> listImg = new ArrayList<ImageTag>();//上传图片集合
    private EditText et_miaoshu,et_address,et_phone;
    
    private TextView tv_topaddr;
    private ThreeButtonDialog buttonDialog;//三个按钮的dialog
    /**
     * File paths of the chosen photos in the order they were added; both the grid and the uploaded
     * files are built from this list.
     */
    private List<String> uploadListImg = new ArrayList<String>();//上传照片的数组
    
    
    @SuppressLint("ResourceAsColor")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_weihubaoxiu);
        context = this;
        rl_top.setBackgroundResource(R.drawable.wuye_top);
        setTitleName("维护报修");
        initView();
        initData();
    }
    @Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}
    
    private void initView(){
    	// serviceDate starts as today's date in Util's format and becomes a colon-separated
    	// year:month:day string after a pick; submit converts either form with
    	// Util.getDateToStringShu.
    	serviceDate=Util.getCurrentDateStr();
    	// One dialog serves both photo sources: the first button starts the camera and the second
    	// the gallery, both through the base class, whose result arrives in onPhotoTaked.
    	buttonDialog=new ThreeButtonDialog(this).setFirstButtonText("拍照").setBtn1Listener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//调用拍照按钮
				takePhoto(); 
			}
		}).setThecondButtonText("相册").setBtn2Listener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickPhoto();
			}
		}).autoHide();
    	
    	fgv_gridView=(FuGridView) findViewById(R.id.fgv_gridView);
        tv_date = (TextView) findViewById(R.id.tv_date);
        et_miaoshu=(EditText) findViewById(R.id.et_miaoshu);
        et_address=(EditText) findViewById(R.id.et_address);
        et_phone=(EditText) findViewById(R.id.et_phone);
        tv_topaddr=(TextView) findViewById(R.id.tv_topaddr);
        tv_date.setOnClickListener(this);
    	sp_baozhang = (Spinner) findViewById(R.id.sp_baozhang);
		sp_date = (Spinner) findViewById(R.id.sp_date);
		// The picker opens on today's date until the user picks another.
		c = Calendar.getInstance();
		_year = c.get(Calendar.YEAR);
		_month = c.get(Calendar.MONTH);
		_day = c.get(Calendar.DAY_OF_MONTH);
		tv_date.setText(Util.getCurrentDateString());
		sp_baozhang
				.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the spinner position, and it matches the index in sortList
						// because the adapter is built from sortListNames in the same order.
						selectType = sortList.get(arg2).codeId;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		sp_date.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						selectDateType = dateList.get(arg2).codeId;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
		});
		rl_subbaoxiu= (RelativeLayout) findViewById(R.id.rl_subbaoxiu);
		rl_subbaoxiu.setOnClickListener(this);
		// The header shows the default community's address only when a user is logged in.
		if(App.getInstance().getCurrentUser()!=null){
			tv_topaddr.setText(App.getInstance().getCurrentUser().defaultComm.address);
		}
    }
    private void initData(){
		HashMap<String, String> map = new HashMap<String, String>();
		// Asks for code group 017; the second request below asks for 018 for the time slots. The
		// two requests run on their own, and each fills its spinner when it returns.
		map.put("codeGroupId","017");
		MyService.getInstance().fixTypeGet(map, new ServiceCallback<CommonListResult<Code>>() {
					@Override
					public void error(String msg) {
						dialogToast(msg);
					}
					@Override
					public void done(int what, CommonListResult<Code> obj) {
						sortList=obj.data;
						// Preselects the first code so that a value exists even if the user never
						// touches the spinner; this reads element 0, so the result is expected to
						// hold at least one code.
						selectType=sortList.get(0).codeId;
						for (int i = 0; i < sortList.size(); i++) {
							sortListNames.add(sortList.get(i).codeName);
						}
						spinerAdapter = new ArrayAdapter<String>(context,
								R.layout.spinner_list_item_mycenter, sortListNames);
						sp_baozhang.setAdapter(spinerAdapter);
					}
				});
		HashMap<String, String> dateMap = new HashMap<String, String>();
		dateMap.put("codeGroupId","018");
		MyService.getInstance().fixTypeGet(dateMap, new ServiceCallback<CommonListResult<Code>>() {
					@Override
					public void error(String msg) {
						dialogToast(msg);
					}
					@Override
					public void done(int what, CommonListResult<Code> obj) {
						dateList=obj.data;
						selectDateType=dateList.get(0).codeId;
						for (int i = 0; i < dateList.size(); i++) {
							dateListNames.add(dateList.get(i).codeName);
						}
						dateSpAdapter = new ArrayAdapter<String>(context,
								R.layout.spinner_list_item_mycenter, dateListNames);
						sp_date.setAdapter(dateSpAdapter);
					}
		});
		
		//加载初始图片
		ImageTag tag=new ImageTag();
		// The grid starts with only the add tile, so the first tap opens the photo dialog.
		tag.setImageStr("");
		tag.setImgTag(true);
		listImg.add(tag);
		imgAdapter=new GridImgAdapter(listImg, context);
         fgv_gridView.setAdapter(imgAdapter);
		 // listImg also counts the add tile. With five photos its size is 6, so every tap only
		 // shows the limit message. With one to four photos only the last position, the add tile,
		 // opens the dialog. With none, any tap does, since the tile is the only cell.
		 fgv_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				 //照片添加与否
			      if(listImg.size()>5){
			    	  dialogToast("最多只能上传5张图片！");
			      }else if (listImg.size()==1) {
				      buttonDialog.show();
			      }else if (listImg.size()>1) {
					 if(position==listImg.size()-1){
						 buttonDialog.show();
					 }
			     }
		      }
	      });
    }
    private TextView tv_date;
    private Spinner sp_baozhang, sp_date;
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_date:
			Dialog dialog = createDateDialog();
			dialog.show();
			break;
		case R.id.rl_subbaoxiu:
			submit();
			break;
		}
	}
	/**
	 * Checks the form in a fixed order and stops at the first failure: the description must be
	 * present and at most 100 characters, then the address, then a phone that passes
	 * Util.isMobileNO, then both spinner codes, then a logged-in user. Missing codes stop the
	 * submit without a message.
	 */
	private void submit(){
		String discript=et_miaoshu.getText().toString().trim();
		String address=et_address.getText().toString().trim();
		String phoneNum=et_phone.getText().toString().trim();
		if(Util.isNull(discript)){
			App.toast("请输入描述信息！");
		}else if(discript.length()>100){
			App.toast("描述信息不能超过100个字符");
		}else if(Util.isNull(address)){
			App.toast("请输入地址！");
		}else if(Util.isNull(phoneNum)){
			App.toast("请输入电话号码！");
		}else if(!Util.isMobileNO(phoneNum)){
			dialogToast("电话号有误!");
		}else if(Util.isNull(selectType)){

		}else if(Util.isNull(selectDateType)){

		}else if(App.getInstance().getCurrentUser()==null){
			App.toast("请先登录！");
		}else {
			// Each stored path becomes a File; with no photos the list is empty and the request
			// carries only the text fields.
			List<File> files=new ArrayList<File>();
			for(int i=0;i<uploadListImg.size();i++){
				 files.add(new File(uploadListImg.get(i)));
			}
			ComplaintsPost post = new ComplaintsPost();
			post.userId=App.getInstance().getCurrentUser().userId;
			// The community is the user's default one, the same one whose address the header
			// shows.
			post.communityId=App.getInstance().getCurrentUser().defaultComm.communityId;
			post.address=address;
			post.typeId=selectType;
			post.serviceTimeBucket=selectDateType;
			post.serviceDate=Util.getDateToStringShu(serviceDate);
			post.mobileNumber=phoneNum;
			post.comment = discript;
			MyService.getInstance().weihuBaoxiu(post, files, new ServiceCallback<BaseResult>() {
				@Override
				public void done(int what, BaseResult obj) {
					hideProgressDialog();
					// On success the confirmation page opens and this form finishes, so Back does
					// not return to it.
					Intent intent=new Intent(context, WeiHuBaoXiuSuccessAc.class);
					startActivity(intent);
					finish();
				}
				@Override
				public void error(String msg) {
					System.out.println("msg:" + msg);
					hideProgressDialog();
					dialogToast(msg);
				}
			},new ProgressMultiPartEntity.ProgressListener() {
				// total is set by total() to the byte count of the whole body, and transferred()
				// divides by it: 512 of 2048 bytes gives Math.floor(25.0), shown as 25.0%.
				long total=0;
				@Override
				public void transferred(long num) {
					Log.i(TAG, "上传进度:" + num + "/" + total);
					String pd=Math.floor(num / (double) total * 100) + "%";
		            postShowProgressDialog("上传进度:"+pd);
				}
				
				@Override
				public void total(long num) {
					Log.i(TAG, "总字节数:" + num);
					total=num;
				}
			});
		}
	}
	
	
	private String serviceDate;
	private Calendar c;
	
	private Dialog createDateDialog() {
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				_year = year;
				_month = monthOfYear;
				_day = dayOfMonth;
				// monthOfYear is zero-based, so one is added: picker month 2 is stored as 3 in
				// year:month:day.
				serviceDate = _year + ":" + (_month + 1) + ":" + _day;
				updateLabel();
			}
		}, _year, _month, _day);
	}

	private void updateLabel() {
		// Util.getDateToString turns the year:month:day string back into display form.
		tv_date.setText(Util.getDateToString(serviceDate));
	}

	//表示照片的地址
	@Override
	protected void onPhotoTaked(String photoPath) {
		// Appends the new path, then rebuilds the whole grid model.
		uploadListImg.add(photoPath) ;
		notifyList();
	}
	
	//表示列表刷新数据
	public void notifyList() {
		// Clears and refills the list instead of inserting into it, so the add tile always ends up
		// last, after every photo in upload order.
		listImg.clear();
		for(int i=0;i<uploadListImg.size();i++){
			ImageTag imgTag = new ImageTag();
			imgTag.setImageStr(uploadListImg.get(i));
			imgTag.setImgTag(false);
			listImg.add(imgTag);
		}
		ImageTag tag=new ImageTag();
		tag.setImageStr("");
		tag.setImgTag(true);
		listImg.add(tag);
		imgAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the photo dialog together with the activity.
		buttonDialog.dismiss();
	}
	
}
