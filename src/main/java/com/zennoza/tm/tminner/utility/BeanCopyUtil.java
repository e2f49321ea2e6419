package com.zennoza.tm.tminner.utility;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import greendao.gen.Account;
import greendao.gen.Friend;
import greendao.gen.PersonMessage;
import greendao.gen.PersonalFileInfo;
import greendao.gen.ScheduleInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies a stored record's values onto another record of its kind: every field set in the source except the id.
 */
public final class BeanCopyUtil {
    private BeanCopyUtil() {
    }

    private static <T> void copyFields(T source, T target) {
        if (source == null || target == null) {
            return;
        }
        for (Field field : source.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("id")) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(source);
                if (value != null) {
                    field.set(target, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void copyProperties(PersonMessage source, PersonMessage target) {
        copyFields(source, target);
    }

    public static void copyProperties(ScheduleInfo source, ScheduleInfo target) {
        copyFields(source, target);
    }

    public static void copyProperties(PersonalFileInfo source, PersonalFileInfo target) {
        copyFields(source, target);
    }

    public static void copy(Friend source, Friend target) {
        copyFields(source, target);
    }

    /** The user's own details from the server onto their account. */
    public static void copyToAccount(Messages.UserInfoRsp info, Account account) {
        account.setUserId(info.getUserId());
        account.setDomainUserId(info.getDomainUserId());
        account.setUserName(info.getUserName());
        account.setUserNickName(info.getUserNickName());
        account.setDeptName(info.getDeptName());
        account.setUserSignature(info.getSignature());
        account.setMobilePhone(info.getMobilePhone());
        account.setEmail(info.getEmail());
        account.setUserHeadId(info.getUserHeadId());
        account.setUserAvatarUrl(info.getUserAvatarUrl());
    }
}
