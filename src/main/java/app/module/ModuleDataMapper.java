/*
 * Turns layout DynamicData into the two item lists the module screen shows, restyling the headline
 * and sizing image elements. buildScreenModel maps the stack and extra lists through
 * mapElementList, which maps each element with mapElementTree and inserts expandable separators.
 * When extras exist, the leading header items are also copied to the top of the extras. Cases this
 * class does not handle itself, including null input, go to the HealthElementStyler behaviour.
 */
package app.module;

import android.util.Pair;

import app.health2.HealthElementStyler;
import app.checklist.ChecklistCellFactory;
import app.layout.elements.BaseItem;
import app.layout.elements.ExpandableItem;
import app.layout.elements.ItemPair;
import app.layout.elements.LayoutElement;
import app.layout.elements.SizedElement;
import calendar.ids.ChecklistColors;
import calendar.ids.ChecklistDimens;
import com.britezo.layoutapi.domain.model.CellElement;
import com.britezo.layoutapi.domain.model.DynamicData;
import com.britezo.layoutapi.domain.model.Element;

import java.util.ArrayList;
import java.util.List;

public class ModuleDataMapper extends HealthElementStyler {

    public ModuleDataMapper(ChecklistCellFactory context) {
        super(context);
    }

    /**
     * After the base styling, items titled headline get fixed checklist colors and a square
     * headline size.
     */
    @Override
    protected void applyAccessibleBrandingStyles(BaseItem baseItem, CellElement nameSpace) {
        super.applyAccessibleBrandingStyles(baseItem, null);
        if (baseItem instanceof LayoutElement &&
            baseItem.getTitle().equals("headline")) {
            LayoutElement layoutElement = (LayoutElement) baseItem;
            layoutElement.setBackgroundColorResId(ChecklistColors.headlineBackgroundColor);
            layoutElement.setTextColorResId(ChecklistColors.headlineTextColor);
            layoutElement.setWidth(ChecklistDimens.headlineSize);
            layoutElement.setHeight(ChecklistDimens.headlineSize);
            layoutElement.setWeight(ChecklistDimens.headlineWeight);
            // The headline's text (title4) is upper-cased, using the default locale; a null text
            // stays null.
            if (layoutElement.getTitle4() != null) {
                layoutElement.setTitle4(layoutElement.getTitle4().toUpperCase());
            }
        }
    }

    @Override
    public ItemPair buildScreenModel(DynamicData dynamicData) {
        if (dynamicData == null) {
            return super.buildScreenModel(null);
        }

        int index;
        // Stored on the mapper so that the presenter can read it afterwards as the screen title.
        trackingNamespace = dynamicData.getTrackingNamespace();
        List<BaseItem> primaryItems = mapElementList(dynamicData.getStack());
        List<BaseItem> extraElements = mapElementList(dynamicData.getExtra());

        // With no extras, the primary list is returned as it is and no header is copied.
        if (!extraElements.isEmpty()) {
            // Copies the leading items up to and including the headline (at most three) to the top of the extras
            for (index = 0; index < 3 && index < primaryItems.size(); index++) {
                if ("headline".equals(primaryItems.get(index).getTitle())) {
                    index++;
                    break;
                }
            }
            if (index > primaryItems.size()) {
                index = primaryItems.size();
            }
            // The copied items are the same objects as those in the primary list, so the section
            // background shows in both lists.
            for (BaseItem headerItem : primaryItems.subList(0, index)) {
                headerItem.setBackgroundColorResId(ChecklistColors.sectionBackgroundColor);
            }
            extraElements.addAll(0, primaryItems.subList(0, index));
        }
        return new ItemPair(primaryItems, extraElements);
    }

    @Override
    public BaseItem mapElement(Element element, CellElement nameSpace) {
        if (element == null) {
            return super.mapElement(null, nameSpace);
        }

        int type = element.getTypeOrDefault();

        SizedElement item;
        // Type 2 elements become SizedElements, and the cell's namespace decides their size. A
        // child gets a fixed square size and its own layout type, an article gets a two-dimension
        // size, and any other name keeps the default.
        switch (type) {
            case 2:
                item = new SizedElement(element);
                if ("child".equals(nameSpace.getNameOrEmpty())) {
                    item.setLayoutType(2147483645);
                    item.setSizeDpDimenId(new Pair<>(ChecklistDimens.childSizeDimen,
                            ChecklistDimens.childSizeDimen));
                    return item;
                } else if ("article".equals(nameSpace.getNameOrEmpty())) {
                    item.setSizeDpDimenId(new Pair<>(ChecklistDimens.articleSizeDimen,
                            ChecklistDimens.articleSizeDimenAlt));
                }
                return item;
            default:
                return super.mapElement(element, nameSpace);
        }
    }

    @Override
    public BaseItem mapElementTree(Element element) {
        // Only type 2 elements that carry an image URL are sized here; type 2 elements without an
        // image, and every other type, go to the base tree mapping.
        if (element != null && element.getTypeOrDefault() == 2 && element.getImageUrl() != null) {
            SizedElement item = new SizedElement(element);
            item.setSizeDpDimenId(new Pair<>(ChecklistDimens.elementDimen,
                    ChecklistDimens.elementDimenAlt));
            return item;
        }
        return super.mapElementTree(element);
    }

    @Override
    protected List<BaseItem> mapElementList(List<? extends Element> elements) {
        if (elements == null) {
            return super.mapElementList(null);
        }
        // Starts empty, so the first element never counts as a repeat.
        String name = "";
        List<BaseItem> items = new ArrayList<>();
        for (Element element : elements) {
            String namePrev = name;
            name = element.getNameOrEmpty();
            // A separator goes between two consecutive elements with the same article or child
            // name, flagged true for articles. Example: names [article, article, child, child] map
            // to [A, separator(true), A, C, separator(false), C].
            if (("article".equals(name) || "child".equals(name)) &&
                    name.equals(namePrev)) {
                items.add(new ExpandableItem(
                        "article".equals(name)));
            }
            items.add(mapElementTree(element));
        }
        return items;
    }
}
