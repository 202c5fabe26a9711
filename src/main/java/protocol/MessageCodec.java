package protocol;

import android.util.Log;
import android.util.Xml;

import com.cydador.go.baodian.model.struct.Settings;
import com.cydador.go.baodian.model.struct.Tree;
import com.cydador.go.baodian.model.struct.TreeNode;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 把服务器的一条消息（一个 XML 元素）读成 Settings。
 */
public class MessageCodec {
    private static final MessageCodec INSTANCE = new MessageCodec();

    public static MessageCodec getInstance() {
        return INSTANCE;
    }

    /**
     * 元素名为 code，属性为字符串，子元素以 Tree 存在其元素名下；读不懂的文字给出 code 为 "" 的 Settings。
     */
    public Settings decode(String message) {
        Settings settings = new Settings();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(message));
            parser.nextTag();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                settings.putString(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            String code = parser.getName();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    Tree tree = new Tree();
                    tree.setRoot(readNode(parser));
                    settings.putTree(name, tree);
                }
            }
            settings.code = code;
            return settings;
        } catch (Exception e) {
            // Includes a null message and text that is not one well-formed element.
            Log.w("MessageCodec", "unreadable message: " + message, e);
            return new Settings();
        }
    }

    /**
     * The element at the parser as a node whose value maps "tag" to its name (TreeNode.findByTag)
     * and each attribute to its value; its child elements become child nodes.
     */
    private TreeNode readNode(XmlPullParser parser) throws Exception {
        Map<String, String> value = new HashMap<>();
        value.put("tag", parser.getName());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            value.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        TreeNode node = new TreeNode(value);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                node.addChild(readNode(parser));
            }
        }
        return node;
    }
}
