/*
 * MongoDB document holding one device's daily water readings, tagged with producer, seller, city
 * and a date key. Spring Data maps each field by name, and every field is boxed or a reference, so
 * fields absent from a stored document load as null. A raw total and a total computed from filter
 * data are kept side by side.
 */
package com.ixtatra.smartmgr.entities.report;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * With no collection name given, Spring Data derives the collection from the class name.
 */
@Document
public class DayWater {
    /**
     * If left null before insert, Spring Data MongoDB generates an ObjectId and stores its string
     * form here.
     */
    @Id
    private String id;           // id
    private String produceId;    // 生产商
    private String sellerId;     // 零售商
    private String city;         // 城市
    /**
     * Held as a String, so any sorting or range query over it compares text, not dates.
     */
    private String dateKey;      // 日期
    private String deviceId;
    private Date deviceLastUT;   // 设备最后上传的时间
    /**
     * A null TDS value means no reading was stored, which differs from a reading of zero.
     */
    private Double tapTDS;
    private Double drinkTDS;
    private Double totalWater;   //原始出水量
    private Double totalWaterInCalc; //累计出水量(根据滤芯信息计算)
    
    public Date getDeviceLastUT() {
        return deviceLastUT;
    }

    public void setDeviceLastUT(Date deviceLastUT) {
        this.deviceLastUT = deviceLastUT;
    }

    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public Double getTapTDS() {
        return tapTDS;
    }
    public void setTapTDS(Double tapTDS) {
        this.tapTDS = tapTDS;
    }
    public Double getDrinkTDS() {
        return drinkTDS;
    }
    public void setDrinkTDS(Double drinkTDS) {
        this.drinkTDS = drinkTDS;
    }
    public Double getTotalWater() {
        return totalWater;
    }
    public void setTotalWater(Double totalWater) {
        this.totalWater = totalWater;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getDateKey() {
        return dateKey;
    }
    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }
    public String getProduceId() {
        return produceId;
    }
    public void setProduceId(String produceId) {
        this.produceId = produceId;
    }
    public String getSellerId() {
        return sellerId;
    }
    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

	public Double getTotalWaterInCalc() {
		return totalWaterInCalc;
	}

	public void setTotalWaterInCalc(Double totalWaterInCalc) {
		this.totalWaterInCalc = totalWaterInCalc;
	}
    
}
