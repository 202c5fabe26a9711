package types;

/**
 * 棋子上手数编号的显示方式；UseEmotion 以表情记号代替编号，None 不显示。
 */
public enum DisplayMode {
    ShowAllNumber, ShowLastMoveNumber, UseEmotion, None
}
