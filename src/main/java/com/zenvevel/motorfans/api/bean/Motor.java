/*
 * Holds one motor model record and its nested data: images, merchants, promotions, type
 * conditions, forum ids and a detail block of specifications. Identity comes from getId, which
 * prefers id and falls back to motorId. equals and hashCode both use that resolved id, so lists
 * and hash sets treat two records with the same resolved id as one. The promotion getters read
 * only the first entry of the promotion list. Only focusStatus, city and pkCount have setters, so
 * they are the only fields callers outside this package can change after the object is built.
 */
package com.zenvevel.motorfans.api.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Motor implements Serializable {

    String id;
    String motorId;
    String motorName;
    String brandId;
    String brandName;
    String mainImg;
    String guidePrice;
    String city;
    String publishDate;
    /**
     * publishStatus and focusStatus are primitive ints, so an absent value reads as 0 and cannot
     * be told apart from an explicit 0; pkCount is boxed and can be null.
     */
    int publishStatus;
    Integer pkCount;
    String viewCount;

    List<MotorImage> motorImgVOList;
    List<Merchant> merchantVOList;
    List<Promotion> relPromotionList;
    List<Condition> motorTypeList;
    List<Object> forumIds;
    MotorDetail motorDetailVO;
    int focusStatus;

    /**
     * Leaves every field at its default: null for references, 0 for publishStatus and focusStatus.
     */
    public Motor() {
    }

    /**
     * Fills only the four fields passed in; motorId stays null, so getId relies on id being
     * non-empty here.
     */
    public Motor(String id, String motorName, String guidePrice, String mainImg) {
        this.id = id;
        this.motorName = motorName;
        this.guidePrice = guidePrice;
        this.mainImg = mainImg;
    }

    public String getId() {
        // TextUtils.isEmpty treats both null and "" as empty, so a record with id "" and motorId
        // "m7" reports "m7"; if both are empty the result is motorId as is, possibly null.
        if (TextUtils.isEmpty(id)) {
            return motorId;
        }
        return id;
    }

    public String getMotorName() {
        return motorName;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getMainImg() {
        return mainImg;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public int getFocusStatus() {
        return focusStatus;
    }

    public void setFocusStatus(int focusStatus) {
        this.focusStatus = focusStatus;
    }

    public List<MotorImage> getMotorImgVOList() {
        return motorImgVOList;
    }

    public List<Merchant> getMerchantVOList() {
        return merchantVOList;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getPkCount() {
        return pkCount;
    }

    public void setPkCount(Integer pkCount) {
        this.pkCount = pkCount;
    }

    public MotorDetail getMotorDetailVO() {
        return motorDetailVO;
    }

    public List<Condition> getMotorTypeList() {
        return motorTypeList;
    }

    public List<Object> getForumIds() {
        return forumIds;
    }

    public String getPromotionName() {
        // Reads only the first promotion; a null or empty list gives null rather than an
        // exception.
        if (relPromotionList == null || relPromotionList.size() == 0) return null;
        return relPromotionList.get(0).getPromotionName();
    }

    public String getDetailUrl() {
        // Uses the same first-entry rule as getPromotionName, so the name and URL always come from
        // the same promotion.
        if (relPromotionList == null || relPromotionList.size() == 0) return null;
        return relPromotionList.get(0).getDetailUrl();
    }

    @Override
    public boolean equals(Object obj) {
        // Casts without a type check, so obj must be a non-null Motor, and this record's getId
        // must be non-null; comparison uses the resolved id, so a record with id "5" equals one
        // whose id is empty and motorId is "5".
        return getId().equals(((Motor) obj).getId());
    }

    @Override
    public int hashCode() {
        // Hashes the same resolved id that equals compares, keeping equal records in the same hash
        // bucket; a null id hashes to 0.
        return Objects.hashCode(getId());
    }

    /**
     * Inner, not static: each instance is tied to an enclosing Motor and cannot be created without
     * one.
     */
    public class MotorImage implements Serializable {
        String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }

    /**
     * Static nested class, so instances exist independently of any Motor; Motor's getPromotionName
     * and getDetailUrl read from the first one in the list.
     */
    public static class Promotion implements Serializable {
        String promotionNo;
        String promotionName;
        String detailUrl;

        public String getPromotionNo() {
            return promotionNo;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }

    /**
     * Inner class holding specification values as strings, so numbers and units must be parsed by
     * callers; instances need an enclosing Motor.
     */
    public class MotorDetail implements Serializable {

        private String speedMax;
        private String powerMax;
        private String torqueMax;
        private String oilWear;

        private String motorLength;
        private String motorWidth;
        private String motorHeight;
        private String productionStatusName;
        private String wheelBase;
        private String landDistance;
        private String tankCapacity;
        private String emptyWeight;
        private String curbWeight;
        private String cushionHeight;
        private String wheelCount;
        private String felly;
        private String deliveryCapacity;
        private String deliveryCapacityDetail;
        private String cylindersName;
        private String stroke;
        private String envStandard;
        private String oilSupplyType;
        private String coolingTypeName;
        private String compressionRatio;
        private String clutchMode;
        private String speedChangeMode;
        private String frontWheelSize;
        private String backWheelSize;
        private String brakeMode;
        /**
         * The two flags are boxed Integers, so a missing value is null and must be checked before
         * unboxing.
         */
        private Integer handBrakeFlag;
        private Integer absFlag;

        private String dashBoardName;
        private String startingMode;
        private String frontLight;
        private String backLight;
        private String selectiveColor;


        public String getSpeedMax() {
            return speedMax;
        }

        public String getPowerMax() {
            return powerMax;
        }

        public String getTorqueMax() {
            return torqueMax;
        }

        public String getOilWear() {
            return oilWear;
        }

        public String getMotorLength() {
            return motorLength;
        }

        public String getMotorWidth() {
            return motorWidth;
        }

        public String getMotorHeight() {
            return motorHeight;
        }

        public String getProductionStatusName() {
            return productionStatusName;
        }

        public String getWheelBase() {
            return wheelBase;
        }

        public String getLandDistance() {
            return landDistance;
        }

        public String getTankCapacity() {
            return tankCapacity;
        }

        public String getEmptyWeight() {
            return emptyWeight;
        }

        public String getCurbWeight() {
            return curbWeight;
        }

        public String getCushionHeight() {
            return cushionHeight;
        }

        public String getWheelCount() {
            return wheelCount;
        }

        public String getFelly() {
            return felly;
        }

        public String getDeliveryCapacity() {
            return deliveryCapacity;
        }

        public String getDeliveryCapacityDetail() {
            return deliveryCapacityDetail;
        }

        public String getCylindersName() {
            return cylindersName;
        }

        public String getStroke() {
            return stroke;
        }

        public String getEnvStandard() {
            return envStandard;
        }

        public String getOilSupplyType() {
            return oilSupplyType;
        }

        public String getCoolingTypeName() {
            return coolingTypeName;
        }

        public String getCompressionRatio() {
            return compressionRatio;
        }

        public String getClutchMode() {
            return clutchMode;
        }

        public String getSpeedChangeMode() {
            return speedChangeMode;
        }

        public String getFrontWheelSize() {
            return frontWheelSize;
        }

        public String getBackWheelSize() {
            return backWheelSize;
        }

        public String getBrakeMode() {
            return brakeMode;
        }

        public Integer getHandBrakeFlag() {
            return handBrakeFlag;
        }

        public Integer getAbsFlag() {
            return absFlag;
        }

        public String getDashBoardName() {
            return dashBoardName;
        }

        public String getStartingMode() {
            return startingMode;
        }

        public String getFrontLight() {
            return frontLight;
        }

        public String getBackLight() {
            return backLight;
        }

        public String getSelectiveColor() {
            return selectiveColor;
        }
    }
}
