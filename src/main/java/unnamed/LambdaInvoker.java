/*
 * Kotlin one-argument function that casts its input to ItemList.Group.Item and passes it, with the
 * stored text, to LabelMapper.map.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public class LambdaInvoker implements Function1 {
    public final String text;

    public LambdaInvoker(String str) {
        this.text = str;
    }

    @Override
    public Object invoke(Object obj) {
        return LabelMapper.map(this.text, (ItemList.Group.Item) obj);
    }
}
