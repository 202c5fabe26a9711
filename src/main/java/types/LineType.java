package types;

/**
 * SGF 的线形记号：箭头、直线、暗化区域与选中区域。
 */
public enum LineType {
    AR, LN, DD, SL
}
