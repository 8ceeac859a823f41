/*
 * Expands each serve-content section (a TeacherAndCourseSectionEntity with template id 502) in a
 * home template list into two side-by-side cards. decorate finds the matching positions in one
 * forward pass, then walks them backwards, removing each section and letting doDecorator insert
 * its replacements at the same position. The input list is changed in place and returned, so it
 * must be modifiable.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.servecontent;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.data.IDataDecorator;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher.TeacherAndCourseSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.ArrayList;
import java.util.List;

public class ServeContentDataDecorator implements IDataDecorator<List<TemplateEntity>> {

    @Override
    public List<TemplateEntity> decorate(List<TemplateEntity> data) throws IllegalArgumentException {
        if (XesEmptyUtils.isEmpty(data)) {
            return data;
        }
        // Positions are recorded first and handled later so the list is not modified while the
        // for-each loop is iterating over it.
        List<Integer> indexes = new ArrayList<>();
        int index = -1;
        for (TemplateEntity entity : data) {
            index++;
            if (!(entity instanceof TeacherAndCourseSectionEntity)) {
                continue;
            }

            if (entity.getTemplateId() == 502) {
                indexes.add(index);
            }
        }
        int size = indexes.size();
        if (size > 0) {
            // Going from the last position to the first keeps earlier recorded positions valid:
            // for [A, S, B] with S at 1, removing S and inserting two cards gives [A, F, T, B]
            // without shifting anything before index 1.
            for (int i = size - 1; i >= 0; --i) {
                int position = indexes.get(i);
                TeacherAndCourseSectionEntity e = (TeacherAndCourseSectionEntity) data.get(position);
                // position is an unboxed int, so this calls remove(int index) rather than
                // remove(Object).
                data.remove(position);
                doDecorator(data, e, position);
            }
        }
        return data;
    }

    /**
     * Builds a left card (location 1) and a right card (location 2), each with span 1, sharing the
     * source's item list and public parameters; if the item list is empty nothing is inserted and
     * the section simply disappears from the list.
     */
    private void doDecorator(List<TemplateEntity> data, TeacherAndCourseSectionEntity e, int position) {
        List<TemplateEntity> entities = new ArrayList<>();
        if (XesEmptyUtils.isNotEmpty(e.getItemList())) {
            TeacherAndCourseSectionEntity follow = new TeacherAndCourseSectionEntity();
            follow.setItemList(e.getItemList());
            follow.setPublicParameter(e.getPublicParameter());
            // When the click and show parameter maps exist, the public parameters are merged into
            // them so both cards report those values.
            if (follow.getClickParameter() != null) {
                follow.getClickParameter().putAll(follow.getPublicParameter());
            }
            if (follow.getShowParameter() != null) {
                follow.getShowParameter().putAll(follow.getPublicParameter());
            }
            //伪造一个虚拟模板Id，用于自定义Controller
            follow.setTemplateId(502001);
            follow.getCustomBean().setLocation(1);
            follow.setSpanSize(1);
            entities.add(follow);

            TeacherAndCourseSectionEntity teacher = new TeacherAndCourseSectionEntity();
            teacher.setItemList(e.getItemList());
            teacher.setTemplateId(502002);
            teacher.setPublicParameter(e.getPublicParameter());
            if (teacher.getClickParameter() != null) {
                teacher.getClickParameter().putAll(teacher.getPublicParameter());
            }
            if (teacher.getShowParameter() != null) {
                teacher.getShowParameter().putAll(teacher.getPublicParameter());
            }
            teacher.getCustomBean().setLocation(2);
            teacher.setSpanSize(1);
            entities.add(teacher);
        }

        data.addAll(position, entities);
    }
}
