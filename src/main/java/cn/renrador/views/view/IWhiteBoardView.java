/*
 * Declares what the drawing layer queries and reports: the write modes, the current page and the
 * page list, the frame geometry, pen-route status, and methods that turn a device point into a
 * stroke entity and save one.
 */
package cn.renrador.views.view;

import java.util.List;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.views.utils.FrameSizeUtil;

/**
 * What the drawing layer asks of its whiteboard.
 */
public interface IWhiteBoardView {
    boolean isWrite();

    boolean isTouchWrite();

    boolean isTouchSmooth();

    String getTrailBlock();

    List<String> getBlockList();

    void reportPenRouteStatus(boolean isRoute, float x, float y);

    void reportPhotoChange();

    FrameSizeUtil getFrameSizeObject();

    TrailsEntity devicePointToTrails(DevicePoint devicePoint, int color, float width, float pressure, int duration);

    void saveTrailsEntity(TrailsEntity trailsEntity);
}
