package sgf;

/**
 * 从 SGF 文件内容中逐个截取棋谱记录。
 */
public class SgfLineReader {
    /**
     * 截下缓冲区中的下一个棋谱记录 "(;...)"，并从缓冲区中删去它和它前面的内容。
     * Brackets inside property values, escaped ones included, do not count.
     *
     * @return the record, or null when the buffer holds no further complete record
     */
    public static String readLine(StringBuilder sb) {
        int start = sb.indexOf("(");
        if (start < 0) {
            return null;
        }
        int depth = 0;
        boolean inValue = false;
        for (int i = start; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (inValue) {
                if (c == '\\') {
                    i++;
                } else if (c == ']') {
                    inValue = false;
                }
            } else if (c == '[') {
                inValue = true;
            } else if (c == '(') {
                depth++;
            } else if (c == ')' && --depth == 0) {
                String record = sb.substring(start, i + 1);
                sb.delete(0, i + 1);
                return record;
            }
        }
        return null;
    }
}
