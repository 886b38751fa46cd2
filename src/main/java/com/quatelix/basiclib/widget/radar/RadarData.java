/*
 * Holds one radar axis item: its label text, the value plotted along the axis and printed in its
 * label, and that value's text color, all changeable after construction.
 */
package com.quatelix.basiclib.widget.radar;

/**
 * <pre>
 *     desc   ：雷达数据实体类
 * </pre>
 */
public class RadarData {
    private String content;//雷达数据名称
    private int num;//数据大小
    private int numColor;//数值颜色

    /**
     * Arguments come in the order value, color, label.
     */
    public RadarData(int num, int numColor, String content) {
        this.num = num;
        this.numColor = numColor;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getNum() {
        return num;
    }

    public int getNumColor() {
        return numColor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setNumColor(int numColor) {
        this.numColor = numColor;
    }
}
