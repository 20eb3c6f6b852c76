package com.jalnenia.dar.wwzar.project.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 设备 CPU、内存信息（用于评估设备等级）
 */
public class DeviceInfo {
    private static final String CPU_DIR = "/sys/devices/system/cpu/";
    private static final Pattern CPU_NAME = Pattern.compile("cpu[0-9]+");

    /**
     * CPU 核数：/sys/devices/system/cpu 下 cpuN 目录的个数，读不到时用 JVM 的可用处理器数
     */
    public static int getNumberOfCPUCores() {
        File[] cpus = new File(CPU_DIR).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return CPU_NAME.matcher(file.getName()).matches();
            }
        });
        if (cpus == null || cpus.length == 0) {
            return Runtime.getRuntime().availableProcessors();
        }
        return cpus.length;
    }

    /**
     * 各核最高频率中的最大值（kHz）；读不到时取 /proc/cpuinfo 的 "cpu MHz"，仍没有则为 -1
     */
    public static int getCPUMaxFreqKHz() {
        int maxFreq = -1;
        int cores = getNumberOfCPUCores();
        for (int i = 0; i < cores; i++) {
            String line = readFirstLine(CPU_DIR + "cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (line != null) {
                try {
                    maxFreq = Math.max(maxFreq, Integer.parseInt(line.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        if (maxFreq < 0) {
            maxFreq = readCpuInfoMaxKHz();
        }
        return maxFreq;
    }

    /**
     * 总内存（字节）
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    private static int readCpuInfoMaxKHz() {
        int max = -1;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("cpu MHz")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        try {
                            max = Math.max(max, (int) (Float.parseFloat(line.substring(colon + 1).trim()) * 1000));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
        } catch (IOException ignored) {
        } finally {
            close(reader);
        }
        return max;
    }

    private static String readFirstLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            close(reader);
        }
    }

    private static void close(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }
}
