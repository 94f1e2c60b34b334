// Stand-in for TaCZ's IAttachmentModifier: only its diagram row record.
package com.tacz.guns.api.modifier;

public interface IAttachmentModifier {
    record DiagramsData(double percent, Number modifier, String positivelyString, String negativeString,
                        String defaultString, String titleKey) {
    }
}
