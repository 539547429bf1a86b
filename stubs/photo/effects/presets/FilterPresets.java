// Stand-in for the photofilters library's presets (not served here): a handful of subfilter mixes.
package photo.effects.presets;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;
import java.util.List;

public final class FilterPresets {

    /**
     * The first preset is the plain image; the rest mix brightness, contrast and saturation.
     */
    public static List<Filter> getFilters(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(preset());
        filters.add(preset(new BrightnessSubFilter(40)));
        filters.add(preset(new BrightnessSubFilter(-40)));
        filters.add(preset(new ContrastSubFilter(1.5f)));
        filters.add(preset(new SaturationSubfilter(1.8f)));
        filters.add(preset(new SaturationSubfilter(0f)));
        filters.add(preset(new ContrastSubFilter(0.7f), new BrightnessSubFilter(25)));
        filters.add(preset(new ContrastSubFilter(1.3f), new SaturationSubfilter(0.5f)));
        return filters;
    }

    private static Filter preset(SubFilter... subFilters) {
        Filter filter = new Filter();
        for (SubFilter subFilter : subFilters) {
            filter.addSubFilter(subFilter);
        }
        return filter;
    }
}
