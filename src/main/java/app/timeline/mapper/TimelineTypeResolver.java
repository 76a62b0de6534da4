/*
 * Keeps certain timeline types as their own resolved type, and for type 2006 promotes a few
 * subtypes to the resolved type; all other entries use the base resolution.
 */
package app.timeline.mapper;

import com.britezo.ovia.timeline.datasource.TimelineModel;
import com.britezo.ovia.utils.AppUtils;

import timeline.mapper.TypeResolver;

public class TimelineTypeResolver extends TypeResolver {

    @Override
    public int resolveType(TimelineModel timelineModel) {
        if(timelineModel.getType() == 502 || timelineModel.getType() == 501  || timelineModel.getType() == 267) {
            return timelineModel.getType();
        } else if (timelineModel.getType() == 2006){
            int id =  AppUtils.asInteger(timelineModel.getSubtypeObject());
            // Example: type 2006 with subtype 2057 resolves to 2057, while subtype 2000 falls
            // through to the base.
            if (id == 2013 || id == 2057 || id == 2059 || id == 2062 || id == 2063) {
                return id;
            }
        }
        return super.resolveType(timelineModel);
    }
}
