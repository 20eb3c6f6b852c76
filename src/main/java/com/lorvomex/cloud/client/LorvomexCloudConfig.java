/*
 * Holds two process-wide limits, the long-side image size and the feature count, which
 * NativeMessenger reads on every match request. The setters are synchronized and ignore
 * out-of-range values, while the getters read the fields without locking.
 */
package com.lorvomex.cloud.client;

/**
 * SDK配置key,非key没必要修改
 */
public class LorvomexCloudConfig {

    private static int FEATURELIMIT=300; //客户端上传图片特征数量限制，默认300,不要改
    private static int IMAGESIZELIMIT=640; //输入图片长边上限，默认640

    /**
     * 改变客户端上传图片长边的大小,对于注册的图片该配置无效！不要改
     * @param imagesizeLimit int 取值范围50~1000，超出范围时不修改
     */
    public static synchronized void setImageSizeLimit(int imagesizeLimit) {
        // Both bounds are inclusive: 50 and 1000 are stored, but 49 or 1001 keep the old value.
        if (imagesizeLimit<50 || imagesizeLimit>1000) return;
        LorvomexCloudConfig.IMAGESIZELIMIT = imagesizeLimit;
    }

    /**
     * 设置客户端提取的图片特征短语数量,对于注册的图片该配置无效！不要改
     * @param featurelimit int 取值范围1~500，超出范围时不修改
     */
    public static synchronized void setFeatureLimit(int featurelimit) {
        if (featurelimit <= 0 || featurelimit > 500) return;
        LorvomexCloudConfig.FEATURELIMIT = featurelimit;
    }


    /**
     * 获取上传参数值
     * @return 返回图片大小限制值
     */
    public static int getImageSizeLimit() {
        return IMAGESIZELIMIT;
    }

    /**
     * 获取上传参数值
     * @return 返回特征短语数量
     */
    public static int getFeatureLimit() {
        return FEATURELIMIT;
    }
}
