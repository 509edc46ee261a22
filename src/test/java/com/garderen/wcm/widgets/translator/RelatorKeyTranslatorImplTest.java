/*
 * Takes the author attribute definition of the Article content type and checks that
 * RelatorKeyTranslatorImpl turns a stored item id into that item's display name.
 */
package com.garderen.wcm.widgets.translator;

import static org.junit.Assert.assertEquals;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.javabean.ContentType;

import org.junit.Test;

public class RelatorKeyTranslatorImplTest {

    @Test
    public void guidBecomesName() throws Exception {
        AttributeDefinitionData author = ContentType.findByName("Article").getData().getAttributeDefinition("author");
        assertEquals("Jane Doe", new RelatorKeyTranslatorImpl().translateValue(author, "itemauthor10000000000000000000000000RCRD"));
    }
}
