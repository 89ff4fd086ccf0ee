package com.branovik.base.service;

import com.branovik.base.exception.BaseException;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.annotation.Resource;

/**
 * Locks on Redis (Redisson), one per key. A lock taken by tryLock is let go when the transaction
 * it was taken in ends, else when the request ends, else after {@link #LEASE_SECONDS}.
 */
@Component
public class RedisLock {

    private static final String PREFIX = "wms:lock:";
    private static final long LEASE_SECONDS = 60;

    @Resource
    private RedissonClient redissonClient;

    /**
     * Takes the lock of the key, waiting up to waitMs, and lets it go automatically.
     *
     * @throws BaseException with failMsg when the lock is held elsewhere
     */
    public void tryLockAndAutoUnLock(String key, String failMsg, long waitMs) {
        if (!tryLock(key, waitMs)) {
            throw new BaseException(failMsg);
        }
    }

    /**
     * Takes the lock of the key, waiting up to waitMs, and lets it go automatically.
     *
     * @return whether the lock was taken
     */
    public boolean tryLock(String key, long waitMs) {
        RLock lock = redissonClient.getLock(PREFIX + key);
        boolean autoRelease = TransactionSynchronizationManager.isSynchronizationActive()
                || RequestContextHolder.getRequestAttributes() != null;
        boolean locked;
        try {
            locked = autoRelease ? lock.tryLock(waitMs, TimeUnit.MILLISECONDS)
                    : lock.tryLock(waitMs, LEASE_SECONDS * 1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        if (locked) {
            releaseLater(lock);
        }
        return locked;
    }

    /**
     * Runs the action while holding the locks of all the keys.
     *
     * @throws BaseException with failMsg when a lock is held elsewhere
     */
    public <T> T lockMultipleKeys(List<String> keys, Callable<T> action, String failMsg) throws Exception {
        RLock lock = redissonClient.getMultiLock(keys.stream().map(k -> redissonClient.getLock(PREFIX + k)).toArray(RLock[]::new));
        if (!lock.tryLock(0, TimeUnit.MILLISECONDS)) {
            throw new BaseException(failMsg);
        }
        try {
            return action.call();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Locks as many of the keys as it can, up to needCount, trying again for up to waitMs, then
     * hands the keys it locked to the action and lets them go.
     */
    public void executeWithLock(List<String> keys, int needCount, Consumer<List<String>> action, long waitMs) throws InterruptedException {
        List<RLock> locks = new ArrayList<>();
        List<String> locked = new ArrayList<>();
        long deadline = System.currentTimeMillis() + waitMs;
        try {
            while (true) {
                for (String key : keys) {
                    if (locked.size() >= needCount) {
                        break;
                    }
                    RLock lock = redissonClient.getLock(PREFIX + key);
                    if (!locked.contains(key) && lock.tryLock(0, TimeUnit.MILLISECONDS)) {
                        locks.add(lock);
                        locked.add(key);
                    }
                }
                if (locked.size() >= needCount || System.currentTimeMillis() >= deadline) {
                    break;
                }
                Thread.sleep(50);
            }
            action.accept(locked);
        } finally {
            locks.forEach(RLock::unlock);
        }
    }

    private void releaseLater(RLock lock) {
        Runnable release = () -> {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        };
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCompletion(int status) {
                    release.run();
                }
            });
        } else if (RequestContextHolder.getRequestAttributes() != null) {
            RequestContextHolder.getRequestAttributes().registerDestructionCallback(
                    PREFIX + UUID.randomUUID(), release, RequestAttributes.SCOPE_REQUEST);
        }
    }
}
