/*
 * Subclass of Spring's MethodInvokingJobDetailFactoryBean whose two setters pass the target object
 * and method name straight to the parent.
 */
package com.newland.bg.commontools.quartz;

import org.springframework.scheduling.quartz.MethodInvokingJobDetailFactoryBean;

public class QuartzJob extends MethodInvokingJobDetailFactoryBean {
    @Override
    public void setTargetMethod(String targetMethod) {
        super.setTargetMethod(targetMethod);
    }
  
    @Override
    public void setTargetObject(Object targetObject) {
        super.setTargetObject(targetObject);
    }
}
