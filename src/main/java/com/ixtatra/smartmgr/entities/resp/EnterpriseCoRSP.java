/*
 * Extends Enterprise with three extra figures: a device count, a payment amount and an account
 * balance, all nullable wrapper types that stay null until set.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Enterprise;

public class EnterpriseCoRSP extends Enterprise {

    /**
     * Java serialization checks this fixed value, so changing it breaks reading instances
     * serialized earlier.
     */
    private static final long serialVersionUID = -1714172848787143648L;

    //设备数量统计
    private Integer nums;

    /**
     * 缴费金额
     */
    private Double payment;

    /**
     * 账户余额
     */
    private Double allSum;

    public Integer getNums() {
        return nums;
    }

    public void setNums(Integer nums) {
        this.nums = nums;
    }

    public Double getPayment() {
        return payment;
    }

    public void setPayment(Double payment) {
        this.payment = payment;
    }

    public Double getAllSum() {
        return allSum;
    }

    public void setAllSum(Double allSum) {
        this.allSum = allSum;
    }

}
