package com.jalnenia.dar.garsarel.bean;

import com.jalnenia.dar.garsarel.network.NetworkUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;

/**
 * One material of a spot. category: 1 image, 2 audio, 3 video (the opposite order from
 * YearMaterial). content is the file's URL. Serializable because image lists travel in an Intent.
 */
public class Material implements Serializable {
    private int id;
    private String name;
    private String desc;
    private int category;
    private String content;
    private String cover;
    private String small_cover;
    private Extra extra;

    /**
     * Reports one play of the material to the server (api/count/, form field "material" = its
     * id). Nothing waits for the answer.
     */
    public static void count(Material material) {
        if (material == null) return;
        OkHttpUtils.post()
                .url("https://service.example/api/count/")
                .headers(NetworkUtils.getHeader())
                .addParams("material", String.valueOf(material.id))
                .build()
                .execute(null);
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getSmall_cover() {
        return small_cover;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * Media details; duration is in seconds.
     */
    public static class Extra implements Serializable {
        private float duration;

        public float getDuration() {
            return duration;
        }
    }
}
