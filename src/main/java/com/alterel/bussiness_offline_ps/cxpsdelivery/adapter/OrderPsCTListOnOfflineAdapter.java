/*
 * Binds each CxKhOrder into a list row showing customer name, package count, order date, a
 * coloured amount and an optional remark. When the user's GPS setting allows it, the row also
 * shows the address, the distance and a daohang icon. Tapping the name, count, date, amount,
 * address or address bar toggles the adapter's current index between this position and -1, then
 * calls notifyDataSetChanged so every row redraws, then passes the order to the host activity's
 * selectOrderPsCt. The host must be a CxPsDeliveryMyTaskCTListOnOfflineActivity, because each
 * click handler casts getActivity() to that type.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrder;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.viewholder.BaseListHolder;

import java.text.NumberFormat;
import java.util.List;

public class OrderPsCTListOnOfflineAdapter extends ListAdapter {
	/**
	 * Indexed by getOrderType(): 0 gives the first label, 1 the second and 2 the third.
	 */
	String[] orerType={"配送","回收","配送与回收"};
	  /**
	   * Gates the right arrow and the grey/white selection highlight on the name view; while
	   * false, rows get neither.
	   */
	  private boolean ifFl=false;
	public OrderPsCTListOnOfflineAdapter(BaseActivity activity, List data) {
        super(activity, data);
        
    }

	 @Override
	    public View getView(final int position, View convertView, ViewGroup viewGroup) {
		 	// Standard holder pattern: child views are looked up once per inflated row and reused
		 	// through the view's tag.
		 	CxPsDeliveryOrderCTHolder Holder = null;
		 	
	        if (convertView == null) {
	        	convertView = getInflater().inflate(R.layout.cx_cxpsdelivery_order_list_item, null);
	        	Holder = new CxPsDeliveryOrderCTHolder(convertView);
	        	convertView.setTag(Holder);
	        } else {
	        	// A recycled row still carries the previous order's text, address listener and
	        	// visibility. These resets keep an order without coordinates from showing or
	        	// acting on the last order's address.
	        	Holder = (CxPsDeliveryOrderCTHolder) convertView.getTag();
	        	Holder.getWldwName().setText("");
	        	Holder.getNum().setText("0");
	        	Holder.getDistance().setText("");
	        	Holder.getAddress().setText("");
	        	Holder.getAddress().setOnClickListener(null);
	        	Holder.getAddress().setClickable(false);
	        	Holder.getDate().setText("");
	        	Holder.getDaohang().setVisibility(View.GONE);
	        	Holder.getL_address().setVisibility(View.GONE);
	        	
	        }
	        final CxKhOrder cxKhOrder = (CxKhOrder)getItem(position);
	        Holder.getWldwName().setText(cxKhOrder.getKhName());
	        
	        // The package total is unboxed with doubleValue() before NumUtil.numToStr formats it,
	        // so the total must be non-null.
	        Holder.getNum().setText(NumUtil.numToStr(cxKhOrder.getSumPackages().doubleValue()));	        
	    	
	        // When the user's ifMiniOrderType is 1, the order date gets a prefix label and the
	        // delivery date and order type are shown further down; otherwise the raw date stands
	        // alone.
	        if(getActivity().getUserInfo().getIfMiniOrderType().intValue()==1){
	        Holder.getDate().setText("下单："+cxKhOrder.getOrderDate());	
	        }else{
	        Holder.getDate().setText(cxKhOrder.getOrderDate());
	        }
	        
	        // The colour depends on jePay, but the figure printed is jeAccount. For example, jePay
	        // 5 and jeAccount 20 give a green ￥20, while a null or zero jePay gives a red one.
	        if (cxKhOrder != null && cxKhOrder.getJePay() != null && cxKhOrder.getJePay()>0) {
	        	Holder.getStatus().setText(Html.fromHtml("<font color=green>￥" + cxKhOrder.getJeAccount()+"</font>"));
			} else {
				Holder.getStatus().setText(Html.fromHtml("<font color=red>￥" + cxKhOrder.getJeAccount()+"</font>"));
			}
	        
	        // The remark view is shown with its prefix only for a non-null, non-empty remark;
	        // otherwise it is hidden so a recycled row drops the old remark.
	        if (cxKhOrder != null && cxKhOrder.getRemark() != null && cxKhOrder.getRemark().length() > 0) {
				Holder.getRemark().setText("备注：" + cxKhOrder.getRemark());
				Holder. getRemark().setVisibility(View.VISIBLE);
			} else {
				 Holder.getRemark().setVisibility(View.GONE);
			}


            if(getActivity().getUserInfo().getIfMiniOrderType().intValue()==1){
                Holder.getPsDate().setVisibility(View.VISIBLE);
                Holder.getPsDate().setText("配送："+cxKhOrder.getPsDate());
                Holder.getOrderType().setVisibility(View.VISIBLE);
	        	Holder.getOrderType().setText(orerType[cxKhOrder.getOrderType().intValue()]);
	        }
	             
	        
	        // The location block runs when ifGpsOpen is 2, or when it is 1 and
	        // ClientApplication.isIbox() or isSunmi() is true. Any other value hides the icon and
	        // the address bar.
	        if(getActivity().getUserInfo().getIfGpsOpen().intValue()==2||
        					(getActivity().getUserInfo().getIfGpsOpen().intValue()==1&&(ClientApplication.isIbox()||ClientApplication.isSunmi()))
    				){
	        	// A throwaway CxPsDelivery carrying only name and coordinates, made final so the
	        	// daohang click listener can capture it.
	        	final CxPsDelivery cxPsDelivery=new CxPsDelivery();
	        	cxPsDelivery.setWldwName(cxKhOrder.getKhName());
	        	cxPsDelivery.setLatitude(cxKhOrder.getLatitude());
	        	cxPsDelivery.setLongitude(cxKhOrder.getLongitude());
	        	// Both coordinates must be non-null and strictly positive; a 0.0 latitude or
	        	// longitude counts as no position and leaves the icon hidden.
	        	if(cxKhOrder.getLongitude()!=null
						 	&&cxKhOrder.getLongitude().doubleValue()>0
						 	&&cxKhOrder.getLatitude()!=null
						 	&&cxKhOrder.getLatitude().doubleValue()>0
						 	){
				Holder.getDaohang().setVisibility(View.VISIBLE);
				Holder.getDaohang().setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						((CxPsDeliveryMyTaskCTListOnOfflineActivity) getActivity()).daohang(cxPsDelivery);			
						
					}});
				Holder.getL_address().setVisibility(View.VISIBLE);
				
				// A null address or the literal string "null" is shown as blank text.
				Holder.getAddress().setText((cxKhOrder.getAddrStr()!=null&&!"null".equals(cxKhOrder.getAddrStr()))?cxKhOrder.getAddrStr():"");
				Holder.getDistance().setText(ConversionFormatStr(cxKhOrder.getDistance()));
				
				       Holder.getAddress().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Tapping the selected row again clears the selection to -1; tapping
							// another row moves it there. The refresh then redraws the highlight.
							if (getCurrentIndex() == position) {
                                setCurrentIndex(-1);
                            } else {
                                setCurrentIndex(position);
                            }
                            notifyDataSetChanged();
							((CxPsDeliveryMyTaskCTListOnOfflineActivity) getActivity()).selectOrderPsCt(cxKhOrder);
						}});}
	        	// Runs whenever the GPS condition holds, even without valid coordinates. The
	        	// address bar then shows the cleared address and distance and carries only the
	        	// row-selection listener bound below.
	        	Holder.getL_address().setVisibility(View.VISIBLE);}
	        else{
	        	Holder.getDaohang().setVisibility(View.GONE);
				Holder.getL_address().setVisibility(View.GONE);}
	        
	        if(ifFl)
	        {
	        	Holder.getWldwName().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
	        	
	        	  // The selected row is grey and others white. With no selection (-1), row 0 is
	        	  // also painted grey as the default pick.
	        	  if (getCurrentIndex() == position) {
	              	Holder.getWldwName().setBackgroundColor( Color.GRAY);
	              } else {
	              	Holder.getWldwName().setBackgroundColor(  Color.WHITE);
	              }
	        	  if(getCurrentIndex() == -1&&position==0){
	        		  Holder.getWldwName().setBackgroundColor(  Color.GRAY);   
	        	  } 
	        	
	        }
	        // These listeners are rebound on every getView call because each one captures this
	        // call's position and cxKhOrder. The five handlers below share the same toggle,
	        // refresh and select steps.
	        Holder.getWldwName().setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	
	                 if (getCurrentIndex() == position) {
	                    setCurrentIndex(-1);
	                } else {
	                    setCurrentIndex(position);
	                }
	                 notifyDataSetChanged();
				((CxPsDeliveryMyTaskCTListOnOfflineActivity) getActivity()).selectOrderPsCt(cxKhOrder);
	            }
	        });
	        
	        Holder.getNum().setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	
	            	 if (getCurrentIndex() == position) {
	            		 setCurrentIndex(-1);
		                } else {
		                  setCurrentIndex(position);
		                }
	            	 notifyDataSetChanged();
	            	((CxPsDeliveryMyTaskCTListOnOfflineActivity) getActivity()).selectOrderPsCt(cxKhOrder);
	            }
	        });
	        Holder.getDate().setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	 if (getCurrentIndex() == position) {
	            		 setCurrentIndex(-1);
		                } else {
		                  setCurrentIndex(position);
		                }
	            	 notifyDataSetChanged();
	            	((CxPsDeliveryMyTaskCTListOnOfflineActivity) getActivity()).selectOrderPsCt(cxKhOrder);
	            }
	        });
	        Holder.getStatus().setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	 if (getCurrentIndex() == position) {
	            		 setCurrentIndex(-1);
		                } else {
		                  setCurrentIndex(position);
		                }
	            	 notifyDataSetChanged();
	            	((CxPsDeliveryMyTaskCTListOnOfflineActivity) getActivity()).selectOrderPsCt(cxKhOrder);
	            }
	        });
	        Holder.getL_address().setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	 if (getCurrentIndex() == position) {
	            		 setCurrentIndex(-1);
		                } else {
		                  setCurrentIndex(position);
		                }
	            	 notifyDataSetChanged();
	            	((CxPsDeliveryMyTaskCTListOnOfflineActivity) getActivity()).selectOrderPsCt(cxKhOrder);
	            }
	        });
	       
	        return convertView;}
	 /**
	  * Input below 1 is multiplied by 1000 and shown in metres with at most one decimal, for
	  * example 0.2345 becomes "234.5m". Values of 1 or more stay in km with at most two decimals,
	  * for example 1.23456 becomes "1.23km". Null gives "". The default-locale NumberFormat also
	  * adds grouping separators, so 1234.5 becomes "1,234.5km".
	  */
	 public String ConversionFormatStr(Double d){
		 	if(d==null){
		 		return "";
		 	}
		 	NumberFormat nf=NumberFormat.getNumberInstance();
		 	if(d<1){
			nf.setMaximumFractionDigits(1);
		 	return nf.format(d*1000)+"m";
		 	}else{
		 		nf.setMaximumFractionDigits(2);
			 	return nf.format(d)+"km";
		 	}
	    }
	 	/**
	 	 * Caches the eleven child views of one row so recycled rows skip repeated findViewById
	 	 * calls.
	 	 */
	 	public class CxPsDeliveryOrderCTHolder extends BaseListHolder {
	        private TextView wldwName;
	        private TextView num;
	        private ImageView daohang;
	        private TextView address;
	        private TextView distance;
	        private TextView date;
	        private TextView status;
	        private TextView remark;
	        private TextView psDate;
	        private TextView orderType;
	        private LinearLayout l_address;
	        public TextView getWldwName() {
	            return wldwName;
	        }

	        public void setWldwName(TextView wldwName) {
	            this.wldwName = wldwName;
	        }

            public TextView getPsDate() {
                return psDate;
            }

            public void setPsDate(TextView psDate) {
                this.psDate = psDate;
            }

            public TextView getOrderType() {
                return orderType;
            }

            public void setOrderType(TextView orderType) {
                this.orderType = orderType;
            }

            public TextView getAddress() {
	            return address;
	        }

	        public void setAddress(TextView address) {
	            this.address = address;
	        }

	        public TextView getDistance() {
	            return distance;
	        }

	        public void setDistance(TextView distance) {
	            this.distance = distance;
	        }

	        public ImageView getDaohang() {
	            return daohang;
	        }

	        public void setDaohang(ImageView daohang) {
	            this.daohang = daohang;
	        }

	        public LinearLayout getL_address() {
	            return l_address;
	        }

	        public void setL_address(LinearLayout l_address) {
	            this.l_address = l_address;
	        }

	        public TextView getNum() {
		        return num;
		    }
		
		    public void setNum(TextView num) {
		        this.num = num;
		    }
		    public TextView getDate() {
		        return date;
		    }
		
		    public void setDate(TextView date) {
		        this.date = date;
		    }
		    public TextView getStatus() {
		        return status;
		    }
		
		    public void setStatus(TextView status) {
		        this.status = status;
		    }
		    public TextView getRemark() {
		        return remark;
		    }
		
		    public void setRemark(TextView remark) {
		        this.remark = remark;
		    }
		    
		    /**
		     * Each id must exist in cx_cxpsdelivery_order_list_item; a missing one leaves its
		     * getter returning null.
		     */
		    public CxPsDeliveryOrderCTHolder(View itemView) {
		        super(itemView);
		        wldwName = (TextView) itemView.findViewById(R.id.wldwName);
		        num = (TextView) itemView.findViewById(R.id.num);
		        daohang= (ImageView) itemView.findViewById(R.id.img_daohang);
				address = (TextView) itemView.findViewById(R.id.address);
				distance = (TextView) itemView.findViewById(R.id.distance);
				date = (TextView) itemView.findViewById(R.id.date);
				status = (TextView) itemView.findViewById(R.id.status);
				remark = (TextView) itemView.findViewById(R.id.remark);
				 psDate = (TextView) itemView.findViewById(R.id.psDate);
	             orderType = (TextView) itemView.findViewById(R.id.orderType);
	                l_address = (LinearLayout) itemView.findViewById(R.id.l_address);
		    }

		}
}
