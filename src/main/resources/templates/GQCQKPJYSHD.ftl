<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE html>
<html xmlns="http://www.w3.org/1999/xhtml">
<head>
<meta charset="UTF-8"/>
<style>
@page { size: A4 landscape; margin: 12mm; }
body { font-family: cjk, sans-serif; font-size: 11px; }
.page { page-break-after: always; }
.page:last-child { page-break-after: auto; }
h1 { text-align: center; font-size: 18px; margin: 0 0 6px 0; }
table { width: 100%; border-collapse: collapse; }
.head td { padding: 2px 4px; }
.lines th, .lines td { border: 1px solid #000; padding: 3px; text-align: center; }
</style>
</head>
<body>
<#list deliveryList as d>
<div class="page">
  <h1>${d.title!}（机油）</h1>
  <table class="head">
    <tr>
      <td>项目：${d.projectName!}</td><td>出库单号：${d.outOrderNo!}</td><td>单据编号：${d.id!}</td>
      <td rowspan="3"><#if d.qrCode?has_content><img src="data:image/png;base64,${d.qrCode}" style="width:200px;height:35px"/></#if></td>
    </tr>
    <tr><td>运单号：${d.externalNo!}</td><td>订单号：${d.externalOrderNo!}</td><td>订单时间：${d.orderTime!}</td></tr>
    <tr><td>收货单位：${d.receivePartnerCode!} ${d.receivePartnerName!}</td><td>收货人：${d.receiver!}</td><td>联系方式：${d.contactInfo!}</td></tr>
    <tr><td colspan="2">收货地址：${d.receiveAddress!}</td><td>优先级：${d.priorityName!}</td><td>发运区：${d.shipLocationName!}</td></tr>
    <tr><td>发货仓库：${d.warehouseName!}</td><td>发货人：${d.shipperName!}</td><td>承运商：${d.carrierName!}</td><td>打印时间：${d.currentDate!}</td></tr>
  </table>
  <table class="lines">
    <tr><th>序号</th><th>物料编码</th><th>物料名称</th><th>单位</th><th>订单数量</th><th>分配数量</th><th>箱规</th><th>箱数</th><th>货物状态</th><th>批次</th><th>库位</th></tr>
    <#list d.outOrderDetailList as l>
    <tr><td>${l.no!}</td><td>${l.goodsCode!}</td><td>${l.goodsName!}</td><td>${l.unit!}</td><td>${l.orderQty!}</td><td>${l.allocatedQty!}</td><td>${l.snp!}</td><td>${l.boxCount!}</td><td>${l.goodsState!}</td><td>${l.specifyBatch!}</td><td>${l.specifyLocationInfo!}</td></tr>
    </#list>
  </table>
  <p>总箱数：${d.totalBoxCount!}　　收货人签字：＿＿＿＿＿＿　　日期：＿＿＿＿＿＿</p>
</div>
</#list>
</body>
</html>
