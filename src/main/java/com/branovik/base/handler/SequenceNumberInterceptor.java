package com.branovik.base.handler;

import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.branovik.base.annotation.SequenceNumber;
import com.branovik.base.annotation.SequenceNumbers;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.redisson.api.RAtomicLong;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

/**
 * Gives an inserted entity the sequence numbers its {@link SequenceNumber}s ask for, in the fields
 * it leaves empty. A number is the alias's prefix (setting {@code wms.sequence.prefix}, else the
 * alias), the day, and that day's counter of the alias in Redis; the fields of one row that share
 * an alias share one number.
 */
@Component
@Intercepts(@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}))
public class SequenceNumberInterceptor implements Interceptor {

    @Resource
    private RedissonClient redissonClient;

    @Value("#{${wms.sequence.prefix:{:}}}")
    private Map<String, String> prefixes;

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        MappedStatement statement = (MappedStatement) invocation.getArgs()[0];
        Object parameter = invocation.getArgs()[1];
        if (statement.getSqlCommandType() == SqlCommandType.INSERT && parameter != null) {
            if (parameter instanceof Map && ((Map<?, ?>) parameter).containsKey(Constants.ENTITY)) {
                parameter = ((Map<?, ?>) parameter).get(Constants.ENTITY);
            }
            fill(parameter);
        }
        return invocation.proceed();
    }

    private void fill(Object entity) {
        List<SequenceNumber> sequences = new ArrayList<>();
        // the entity may be a subclass (a VO) of the annotated model
        for (Class<?> type = entity.getClass(); type != null && sequences.isEmpty(); type = type.getSuperclass()) {
            SequenceNumber single = type.getAnnotation(SequenceNumber.class);
            if (single != null) {
                sequences.add(single);
            }
            SequenceNumbers several = type.getAnnotation(SequenceNumbers.class);
            if (several != null) {
                sequences.addAll(List.of(several.sequenceNumbers()));
            }
        }
        MetaObject metaObject = SystemMetaObject.forObject(entity);
        Map<String, String> numbers = new HashMap<>();
        for (SequenceNumber sequence : sequences) {
            if (metaObject.hasGetter(sequence.fieldName()) && metaObject.getValue(sequence.fieldName()) == null) {
                metaObject.setValue(sequence.fieldName(), numbers.computeIfAbsent(sequence.alias(), this::nextNumber));
            }
        }
    }

    /**
     * @return the next number of the sequence
     */
    public String nextNumber(String alias) {
        String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        RAtomicLong counter = redissonClient.getAtomicLong("wms:sequence:" + alias + ":" + day);
        long next = counter.incrementAndGet();
        if (next == 1) {
            counter.expire(2, TimeUnit.DAYS);
        }
        return prefixes.getOrDefault(alias, alias) + day + String.format("%04d", next);
    }
}
