/*
 * Holds order-workflow codes, labels and a key enum as static members of nested classes, read
 * without creating an instance. State, type, source and limit values are final ints compared by
 * value, so equal numbers in different holders do not clash.
 */
package com.ixtatra.smartmgr.common;

public class OrderEnums {
	
	public static String  titleName = "新订单来咯";
	
	/**
	 * State codes run from 0 to 5 and then jump to 9, so 6 to 8 match no state.
	 */
	public static final class OrderState {

	public static  final int generate=0;//生成
    public static  final int sendOrder=1;//分配了，发送中
	public static  final int receivedOrder=2;//经销商接收了
	public static  final int completeOrder_noeva=3;//安装完成
	public static  final int completeOrder_check=4;//安装完成,审核后
	public static  final int completeOrder_eva=5;//订单已评价
	public static  final int delete=9;//废止
	
	}
	
	public static final class DefaultBrand {
	public static final String WIFI="WIFI";
	}
	
    /**
     * Inside OrderEnums this nested class shadows java.lang.System, so code here must write
     * java.lang.System in full to reach the platform class.
     */
    public static final class System {
	public static final String SYSTEM_ZN="系统";//系统
	public static final String SYSTEM_EN="SYSTEM";//系统	
	public static final String SYSTEMGOODAPP="系统好评!";//系统好评
	
	}
	/**
	 * valueOf needs the exact camelCase spelling, for example valueOf("contactPn").
	 */
	public enum OrderClientInfoKey {
	   installTime,
	   installAdd,
       contactName,
       contactPn,
       actualPrice,
       orderPrice,
       discountPrice
	}

    /**
     * Order types start at 1, so 0 matches no type.
     */
    public static final class OrderType {
	public static final int INSTALLTYPE=1;
	public static final int FAULTTYPE=2;
	public static final int CHANGETYPE=3;
	public static final int MOVE=4;
	public static final int BACK=5;
	}
    
    /**
     * Levels rise from 1 to 3, so negative < neutral < positive also holds numerically.
     */
    public static final class OrderAppraiseLevel {
   	public static final int negative=1;
   	public static final int neutral=2;
   	public static final int positive=3;
   	}
    public static final class OrderDeviceType {
       	public static final int  WIFI_DEVICE =1;//wifi类指令
       	public static final int  NO_WIFI_DEVICE =2;//非wifi类指令
    }
    
    /**
     * Three of these five values are 10, so those constants cannot appear together as case labels
     * in one switch.
     */
    public static final class OrderTimeBucket{
    	public static final int INSTALLER_MAX_NUM=10;
        public static final int SEND_ORDER_BUCKET=8;
        public static final int COUNT_DOWN_BUCKET=24;
        public static final int SELECT_MIN_ORDER_NUM=10;
        public static final int SELECT_MIN_NUM=10;
     }

    public static final class OrderAppointType{
    	public static final int AUTO_INTERNAL=0;//系统内部自动生成
    	public static final int AUTO_EXTERNAL=1;//系统外部自动生成
    	public static final int MANUALLY=2; //手动生成
     }
    
    public static final class OrderInstallRange{
    	public static final int ONLY_IN_MY=0; //只安装自己的品牌
    	public static final int ONLY_IN_MYOWNER=1; //只安装自己厂家范围
    	public static final int ALL=2; //所有品牌
     }
     public static final class OrderReceiveType{
         public static final int FROMANDROID=0;//来自安卓
         public static final int FROMIOS=1;//来自iOS
     	public static final int FROMMANAGE=2; //来自管理后台
      }

}
