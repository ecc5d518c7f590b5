/*
 * Checks CharacterParser and PinyinComparator together. getSelling gives toneless pinyin for
 * Chinese text, getSortLetter assigns each name a group letter, and sorting with the comparator
 * puts the letter groups A to Z first and the # group last.
 */
package com.cysanix.oxylos;

import com.cysanix.oxylos.sortlistview.CharacterParser;
import com.cysanix.oxylos.sortlistview.PinyinComparator;
import com.cysanix.oxylos.sortlistview.SortModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SortTest {

    @Test
    public void pinyinOrderAToZWithNonLettersLast() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("zhangsan", parser.getSelling("张三"));
        List<SortModel> list = new ArrayList<>();
        // The names mix an upper-case Latin start, a lower-case one, a digit, an underscore and
        // Chinese characters. The lower-case name is filed under B, while the digit and the
        // underscore both fall into #.
        for (String name : new String[]{"赵六", "9号", "Alice", "陈七", "_x", "bob", "孙八"}) {
            SortModel model = new SortModel();
            model.setName(name);
            model.setSortLetters(parser.getSortLetter(name));
            list.add(model);
        }
        Collections.sort(list, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (SortModel model : list) {
            order.append(model.getSortLetters()).append(model.getName()).append(' ');
        }
        assertEquals("AAlice Bbob C陈七 S孙八 Z赵六 #9号 #_x ", order.toString());
    }
}
